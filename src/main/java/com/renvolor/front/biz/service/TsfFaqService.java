package com.renvolor.front.biz.service;

import com.renvolor.front.biz.dao.TsfFaqDao;
import com.renvolor.persistence.domain.Faq;

import java.util.Collection;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Slf4j
public class TsfFaqService {

	@Autowired
	private TsfFaqDao faqDao;

	public Collection<Faq> getFaqLikesList(String siteCd){
		return faqDao.getFaqLikesList(siteCd);
	}
	public int getFaqTotalCount(Faq faq){
		return faqDao.getFaqTotalCount(faq);
	}

	public Collection<Faq> getFaqList(Faq faq){
		return faqDao.getFaqList(faq);
	}

    /**
     * Runs in the shop transaction manager, so the read-count write commits or rolls back on its
     * own.
     */
    @Transactional("shopTxnManager")
    public void updateFaqReadCount(Integer faqSq) {
		faqDao.updateFaqReadCount(faqSq);
    }

	/**
	 * Each fetch counts as a read: the count is raised before the row is loaded, so the returned
	 * readCnt already includes this view. The transaction is opened here, since the call to
	 * updateFaqReadCount on this does not pass through the transactional proxy.
	 */
	@Transactional("shopTxnManager")
	public Faq getFaq(Integer faqSq){
		this.updateFaqReadCount(faqSq);

		return faqDao.getFaq(faqSq);
	}

}
