/*
 * Mapper for notices on the shop data source: count and page queries, a detail with its previous
 * and next neighbours, read-count updates and attachment lists.
 */
package com.renvolor.front.biz.dao;

import com.renvolor.core.support.annotation.ShopDs;
import com.renvolor.persistence.domain.Notice;

import java.util.Collection;

/**
 * <pre>
 * com.renvolor.front.biz.dao
 * TsfNoticeDao.java
 *
 * </pre>
 *
 */
@ShopDs
public interface TsfNoticeDao {

    /* 공지 */
    int getNoticeTotalCount(Notice notice);
	Collection<Notice> getNoticeList(Notice notice);
	Notice getNoticeDetail(Notice notice);
	Notice getPreviousNotice(Notice noticeSearch);
	Notice getNextNotice(Notice noticeSearch);
	void updateNoticeReadCount(Notice notice);
    /**
     * Takes the notice key alone, while getNoticeDetail in the service uses the Notice overload.
     */
    void updateNoticeReadCount(Integer noticeSq);
	Collection<Notice> getNoticeFileList(Notice notice);

}
