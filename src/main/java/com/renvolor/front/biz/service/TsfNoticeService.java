package com.renvolor.front.biz.service;

import com.renvolor.front.biz.dao.TsfNoticeDao;
import com.renvolor.persistence.domain.Notice;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * com.renvolor.front.biz.service
 * TsfNoticeService.java
 *
 * </pre>
 *
 */
@Service
public class TsfNoticeService {

	@SuppressWarnings("unused")
	private static final Logger log = LoggerFactory.getLogger(TsfNoticeService.class);

	@Autowired
	private TsfNoticeDao noticeDao;

	/* 공지 */
	/**
	 * 공지 총 개수
	 * @param notice
	 * @return
	 */
	public int getNoticeTotalCount(Notice notice) {
		return noticeDao.getNoticeTotalCount(notice);
	}
	/**
	 * 공지 리스트 검색
	 * @param notice
	 * @return
	 */
	public Collection<Notice> getNoticeList(Notice notice) {
		return noticeDao.getNoticeList(notice);
	}
	/**
	 * 긴급 공지 리스트 검색
	 * @param notice
	 * @return
	 */
	public Collection<Notice> getUrgentNoticeList(Notice notice) {
		// This overwrites urgentYn on the caller's Notice, so a later search that reuses the
		// object stays limited to urgent notices.
		notice.setUrgentYn("Y");
		return noticeDao.getNoticeList(notice);
	}
	/**
	 * 공지 상세 검색 (조회수 증가, 이전/다음 공지 포함)
	 * @param notice
	 * @return
	 */
	public Notice getNoticeDetail(Notice notice) {
		// The read count goes up before the detail is read, so the returned detail already
		// includes this view.
		noticeDao.updateNoticeReadCount(notice);
		Notice noticeDetail = noticeDao.getNoticeDetail(notice);
		if(noticeDetail == null) {
			return null;
		}

		// The previous and next lookups use the original search object; only their sq and title
		// fields are copied onto the detail.
		Notice previousNotice = noticeDao.getPreviousNotice(notice);
		if(previousNotice != null) {
			noticeDetail.setPrevNoticeSq(previousNotice.getPrevNoticeSq());
			noticeDetail.setPrevNoticeTitle(previousNotice.getPrevNoticeTitle());
		}

		Notice nextNotice = noticeDao.getNextNotice(notice);
		if(nextNotice != null) {
			noticeDetail.setNextNoticeSq(nextNotice.getNextNoticeSq());
			noticeDetail.setNextNoticeTitle(nextNotice.getNextNoticeTitle());
		}

		return noticeDetail;
	}
	/**
	 * 공지 첨부파일 목록 검색
	 * @param notice
	 * @return
	 */
	public Collection<Notice> getNoticeFileList(Notice notice) {
		return noticeDao.getNoticeFileList(notice);
	}

    /**
     * No transaction annotation here, unlike the FAQ service.
     */
    public void updateNoticeReadCount(Integer noticeSq) {
		noticeDao.updateNoticeReadCount(noticeSq);
    }

}
