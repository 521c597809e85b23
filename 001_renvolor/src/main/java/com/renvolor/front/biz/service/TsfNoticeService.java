package com.renvolor.front.biz.service;

import com.renvolor.front.biz.dao.TsfNoticeDao;
import com.renvolor.persistence.domain.Notice;

import java.util.Collection;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class TsfNoticeService {

	@Autowired
	private TsfNoticeDao noticeDao;

	public int getNoticeTotalCount(Notice notice){
		return noticeDao.getNoticeTotalCount(notice);
	}

	public Collection<Notice> getNoticeList(Notice notice){
		return noticeDao.getNoticeList(notice);
	}

	/**
	 * 긴급 공지목록 조회
	 */
	public Collection<Notice> getUrgentNoticeList(Notice notice){
		notice.setUrgentYn("Y");
		return noticeDao.getNoticeList(notice);
	}

	public Collection<Notice> getNoticeFileList(Notice notice){
		return noticeDao.getNoticeFileList(notice);
	}

    /**
     * No transaction annotation here, unlike the FAQ service.
     */
    public void updateNoticeReadCount(Integer noticeSq) {
		noticeDao.updateNoticeReadCount(noticeSq);
    }

}
