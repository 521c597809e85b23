package com.renvolor.front.biz.dao;

import com.renvolor.core.support.annotation.ShopDs;
import com.renvolor.persistence.domain.Login;
import com.renvolor.persistence.domain.PersistentToken;

/**
 * <pre>
 * com.renvolor.front.biz.dao
 * TsfLoginDao.java
 *
 * </pre>
 *
 */
@ShopDs
public interface TsfLoginDao {

	/**
	 * 회원 정보 조회
	 * @param customer
	 * @return
	 */
	public Login getLoginCheckInfo(Login customer);

	/**
	 * 회원 로그인 실패 등록, 변경
	 * @param customer
	 */
	public void createLoginFail(Login customer);

	/**
	 * 회원 로그인 실패 회수
	 * @param login
	 * @return
	 */
	public int getLoginFailCount(Login login);

	/**
	 * 최종접속일자 변경
	 * @param custNo
	 */
	public void updateLastLoginDate(Integer custNo);

	/**
	 * 로그인 이력 등록
	 * @param login
	 */
	public void createLoginHistory(Login login);


	/**
	 * ID 기억하기용 토큰 등록
	 * @param persistentToken
	 */
	public void createPersistentToken(PersistentToken persistentToken);

	/**
	 * ID 기억하기용 토큰 가져오기
	 * @param remembermeToken
	 * @return
	 */
	public PersistentToken getPersistentToken(String remembermeToken);

	/**
	 * ID 기억하기용 토큰 변경
	 * @param persistentToken
	 */
	public void updatePersistentToken(PersistentToken persistentToken);

	/**
	 * ID 기억하기용 토큰 삭제
	 * @param remembermeToken
	 */
	public void deletePersistentToken(String remembermeToken);

}
