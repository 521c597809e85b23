package com.renvolor.front.biz.dao;

import com.renvolor.core.support.annotation.ShopDs;
import com.renvolor.persistence.domain.Notice;

import java.util.Collection;

/**
 * DAO for notice queries on the shop data source.
 */
@ShopDs
public interface TsfNoticeDao {

    int getNoticeTotalCount(Notice notice);

    Collection<Notice> getNoticeList(Notice notice);

    /**
     * Returns Notice rows carrying the file fields (seq, orgFileNm, sysFileNm).
     */
    Collection<Notice> getNoticeFileList(Notice notice);

    /**
     * Adds to the stored read count of one notice, keyed by noticeSq.
     */
    void updateNoticeReadCount(Integer noticeSq);

}
