/*
 * Declares FAQ queries: a per-site list, a filtered page with its total count, a single fetch by
 * faqSq, and a read-count increment.
 */
package com.renvolor.front.biz.dao;

import com.renvolor.core.support.annotation.ShopDs;
import com.renvolor.persistence.domain.Faq;

import java.util.Collection;

@ShopDs
public interface TsfFaqDao {

    Collection<Faq> getFaqLikesList(String siteCd);

    int getFaqTotalCount(Faq faq);

    Collection<Faq> getFaqList(Faq faq);

    void updateFaqReadCount(Integer faqSq);

    Faq getFaq(Integer faqSq);

}
