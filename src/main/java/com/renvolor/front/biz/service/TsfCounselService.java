/*
 * Handles customers' 1:1 questions and goods questions through the same TsfCounselDao statements.
 * Each public method first passes its Counsel through withCustomer, which writes the logged-in
 * customer's number, the site code and the question kind (10 or 20) into it, then makes exactly
 * one DAO call. The create, update and delete methods run in the transaction of shopTxnManager,
 * the manager bound to the shop data source; reads run without one. Goods questions here offer
 * count, create, list and delete only.
 */
package com.renvolor.front.biz.service;

import com.renvolor.core.support.env.TscConstants;
import com.renvolor.front.biz.dao.TsfCounselDao;
import com.renvolor.front.support.security.session.TsfSession;
import com.renvolor.persistence.domain.Counsel;

import java.util.Collection;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 1:1문의, 상품문의. 답변은 다른 (관리자) 프로그램에서 등록하며 여기서는 조회만 한다.
 */
@Service
@Slf4j
public class TsfCounselService {

	/** 문의구분: 1:1문의 */
	private static final String ONE_TO_ONE = "10";
	/** 문의구분: 상품문의 */
	private static final String GOODS = "20";

	@Autowired
	private TsfCounselDao counselDao;

	/* 1:1문의 */
	public Counsel getOneToOneQnaCountInfo() {
		// A fresh Counsel carries no filter besides customer, site and kind, so the count info is
		// taken over all of this customer's 1:1 questions.
		return counselDao.getCounselCountInfo(this.withCustomer(new Counsel(), ONE_TO_ONE));
	}

	/**
	 * The manager is named because it is the one built over the shop data source in
	 * TsfShopDataSourceConfig.
	 */
	@Transactional("shopTxnManager")
	public void createOneToOneQna(Counsel counsel) {
		counselDao.createCounsel(this.withCustomer(counsel, ONE_TO_ONE));
	}

	public int getOneToOneQnaTotalCount(Counsel counsel) {
		return counselDao.getCounselTotalCount(this.withCustomer(counsel, ONE_TO_ONE));
	}

	public Collection<Counsel> getOneToOneQnaList(Counsel counsel) {
		return counselDao.getCounselList(this.withCustomer(counsel, ONE_TO_ONE));
	}

	public Counsel getOneToOneQna(Integer counselSq) {
		Counsel counsel = new Counsel();
		// Only the key comes from the caller; the customer, site and kind added next become part
		// of the lookup, as the DAO limits each statement to them.
		counsel.setCounselSq(counselSq);
		return counselDao.getCounsel(this.withCustomer(counsel, ONE_TO_ONE));
	}

	@Transactional("shopTxnManager")
	public void updateOneToOneQna(Counsel counsel) {
		counselDao.updateCounsel(this.withCustomer(counsel, ONE_TO_ONE));
	}

	@Transactional("shopTxnManager")
	public void deleteOneToOneQnaImage(Counsel counsel) {
		counselDao.deleteCounselImage(this.withCustomer(counsel, ONE_TO_ONE));
	}

	@Transactional("shopTxnManager")
	public void deleteOneToOneQna(Counsel counsel) {
		counselDao.deleteCounsel(this.withCustomer(counsel, ONE_TO_ONE));
	}

	/* 상품문의 */
	public Counsel getGoodsQnaCountInfo() {
		return counselDao.getCounselCountInfo(this.withCustomer(new Counsel(), GOODS));
	}

	@Transactional("shopTxnManager")
	public void createGoodsQna(Counsel counsel) {
		counselDao.createCounsel(this.withCustomer(counsel, GOODS));
	}

	public int getGoodsQnaTotalCount(Counsel counsel) {
		return counselDao.getCounselTotalCount(this.withCustomer(counsel, GOODS));
	}

	public Collection<Counsel> getGoodsQnaList(Counsel counsel) {
		return counselDao.getCounselList(this.withCustomer(counsel, GOODS));
	}

	@Transactional("shopTxnManager")
	public void deleteGoodsQna(Counsel counsel) {
		counselDao.deleteCounsel(this.withCustomer(counsel, GOODS));
	}

	/**
	 * The question always belongs to the logged-in customer and the site, whatever the request body
	 * says.
	 */
	private Counsel withCustomer(Counsel counsel, String counselGb) {
		// The caller's Counsel is changed in place and returned, so after the call it holds the
		// overwritten custNo, siteCd and counselGb. TsfSession.getInfo() must describe a logged-in
		// customer here.
		counsel.setCustNo(TsfSession.getInfo().getCustNo());
		counsel.setSiteCd(TscConstants.Site.STYLE24.value());
		counsel.setCounselGb(counselGb);
		return counsel;
	}

}
