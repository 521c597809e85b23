/*
 * A notice row plus search and paging input: searchGb and searchTxt go to the list query, urgentYn
 * is set to Y for the urgent list, and the prev/next fields are filled by
 * TsfNoticeService.getNoticeDetail. Each field has Lombok accessors; equals and hashCode cover
 * only this class's fields.
 */
package com.renvolor.persistence.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvolor.persistence.TscBaseDomain;
import com.renvolor.persistence.TsfPageRequest;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class Notice extends TscBaseDomain {

    @Getter @Setter
    private Integer noticeSq;//    공지사항순번
    @Getter @Setter
    private String noticeType;//    공지사항유형코드
    @Getter @Setter
    private String urgentYn;//    긴급여부
    @Getter @Setter
    private String noticeTitle;//    공지사항제목
    @Getter @Setter
    private String noticeContent;//    공지사항내용
    @Getter @Setter
    private int fileCnt;//    파일건수
    @Getter @Setter
    private String noticeStdt;//    공지기간시작일자
    @Getter @Setter
    private String noticeEddt;// 공지기간종료일자
    @Getter @Setter
    private int readCnt;//    조회건수
    @Getter @Setter
    private String useYn;//    사용여부
    @Getter @Setter
    private String siteCd;//    사이트코드
    @Getter @Setter
    private String searchGb;
    @Getter @Setter
    private String searchTxt;
    /**
     * getNoticeDetail copies prevNoticeSq and prevNoticeTitle from the getPreviousNotice result,
     * so that query must return them under these names; the same holds for the next pair and
     * getNextNotice.
     */
    @Getter @Setter
    private Integer prevNoticeSq;
    @Getter @Setter
    private String prevNoticeTitle;
    @Getter @Setter
    private Integer nextNoticeSq;
    @Getter @Setter
    private String nextNoticeTitle;
    @Getter @Setter
    private int seq;

    @Getter @Setter
    private String orgFileNm;		// 원 파일명

    @Getter @Setter
    private String sysFileNm;        // 시스템 파일명

    // paging
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @Getter @Setter
    private TsfPageRequest pageable;
    /**
     * Defaults: page 1, 10 rows per page.
     */
    @Getter @Setter
    private int pageNo = 1;
    @Getter @Setter
    private int pageSize = 10;
    @Getter @Setter
    private int pageUnit = 10;
}
