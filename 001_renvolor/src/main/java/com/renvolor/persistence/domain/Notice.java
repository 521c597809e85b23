package com.renvolor.persistence.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.renvolor.persistence.TscBaseDomain;
import com.renvolor.persistence.TsfPageRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class Notice extends TscBaseDomain {

	private Integer noticeSq;
	private String noticeType;
	private String urgentYn;
	private String noticeTitle;
	private String noticeContent;
	private int fileCnt;
	private String noticeStdt;
	private String noticeEddt;
	private int readCnt;
	private String useYn;
	private String siteCd;

	// file
	private int seq;
	private String orgFileNm;
	private String sysFileNm;

	// paging
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private TsfPageRequest pageable;
	private int pageNo = 1;
	private int pageSize = 10;
	private int pageUnit = 10;

}
