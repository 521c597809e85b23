/*
 * Wraps the login DAO so callers pass plain values such as a customer number, ID or token, and the
 * service builds the request object the DAO expects. Most builders add the current request's IP
 * address from the session and the STYLE24 site code. Lookups run without a declared transaction,
 * while every write runs under the "shopTxnManager" transaction manager. Remember-me tokens are
 * assembled with the PersistentToken builder, and updates carry both the old and the new token
 * value.
 */
package com.renvolor.front.biz.service;

import com.renvolor.core.support.env.TscConstants;
import com.renvolor.front.biz.dao.TsfLoginDao;
import com.renvolor.front.support.security.session.TsfSession;
import com.renvolor.persistence.domain.Login;
import com.renvolor.persistence.domain.PersistentToken;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * com.renvolor.front.biz.service
 * TsfLoginService.java
 *
 * </pre>
 *
 */
@Service
public class TsfLoginService {

	private static final Logger log = LoggerFactory.getLogger(TsfLoginService.class);

	@Autowired
	private TsfLoginDao loginDao;

	/**
	 * 회원 정보 조회
	 * @param customer
	 * @return
	 */
	public Login getLoginCheckInfo(Login customer) {
		// The caller's Login object is changed in place: any IP address or site code it already
		// held is overwritten before the lookup.
		customer.setIpAddr(TsfSession.getIpAddress());
		customer.setSiteCd(TscConstants.Site.STYLE24.value());

		return loginDao.getLoginCheckInfo(customer);
	}

	/**
	 * 로그인 이력 등록
	 * @param custNo
	 */
	@Transactional("shopTxnManager")
	public void createLoginHistory(Integer custNo) {
		Login login = new Login();
		login.setCustNo(custNo);
		login.setIpAddr(TsfSession.getIpAddress());
		login.setSiteCd(TscConstants.Site.STYLE24.value());
		// Login history is the only record here that also stores the session's front value next to
		// the IP address and site code.
		login.setFrontGb(TsfSession.getFrontGb());

		loginDao.createLoginHistory(login);
	}

	/**
	 * 최종접속일자 변경
	 * @param custNo
	 */
	@Transactional("shopTxnManager")
	public void updateLastLoginDate(Integer custNo) {
		loginDao.updateLastLoginDate(custNo);
	}

	/**
	 * 로그인 실패 등록
	 * @param custId
	 * @param loginFailYn
	 */
	@Transactional("shopTxnManager")
	public void createLoginFail(String custId, String loginFailYn) {
		Login customer = new Login();
		// Failures are recorded by customer ID, not customer number, so an ID that matches no
		// member can still be passed through.
		customer.setCustId(custId);
		customer.setIpAddr(TsfSession.getIpAddress());
		customer.setSiteCd(TscConstants.Site.STYLE24.value());
		// The Y/N flag is passed through as given; the DAO describes this call as both registering
		// and changing a failure record.
		customer.setLoginFailYn(loginFailYn);
		loginDao.createLoginFail(customer);
	}

	/**
	 * 로그인 실패 횟수 가져오기
	 * @param custNo
	 * @return
	 */
	public int getLoginFailCount(Integer custNo) {
		// The count is requested for the customer number together with the current IP address and
		// site code, and the DAO's int is returned unchanged.
		Login login = new Login();
		login.setCustNo(custNo);
		login.setIpAddr(TsfSession.getIpAddress());
		login.setSiteCd(TscConstants.Site.STYLE24.value());

		return loginDao.getLoginFailCount(login);
	}

	/**
	 * ID 기억하기용 토큰 등록
	 * @param custNo
	 * @param remembermeToken
	 * @param expiry
	 */
	@Transactional("shopTxnManager")
	public void createPersistentToken(Integer custNo, String remembermeToken, Date expiry) {
        // The expiry date becomes the token's limitDt; the caller chooses both the token value and
        // its expiry.
        PersistentToken persistentToken = PersistentToken.builder()
        												 .custNo(custNo)
        												 .remembermeToken(remembermeToken)
        												 .limitDt(expiry)
        												 .build();
        loginDao.createPersistentToken(persistentToken);
	}

	/**
	 * ID 기억하기용 토큰 가져오기
	 * @param remembermeToken
	 * @return
	 */
	public PersistentToken getPersistentToken(String remembermeToken) {
		return loginDao.getPersistentToken(remembermeToken);
	}

	/**
	 * ID 기억하기용 토큰 변경
	 * @param custNo
	 * @param prevRemembermeToken
	 * @param remembermeToken
	 * @param expiry
	 */
	@Transactional("shopTxnManager")
	public void updatePersistentToken(Integer custNo, String prevRemembermeToken, String remembermeToken, Date expiry) {
		// The previous token value travels with the new one, so the DAO gets both the value being
		// replaced and its replacement in one object.
		PersistentToken persistentToken = PersistentToken.builder()
        												 .custNo(custNo)
        												 .prevRemembermeToken(prevRemembermeToken)
        												 .remembermeToken(remembermeToken)
        												 .limitDt(expiry)
        												 .build();
		loginDao.updatePersistentToken(persistentToken);
	}

	/**
	 * ID 기억하기용 토큰 삭제
	 * @param remembermeToken
	 */
	@Transactional("shopTxnManager")
	public void deletePersistentToken(String remembermeToken) {
		loginDao.deletePersistentToken(remembermeToken);
	}

}
