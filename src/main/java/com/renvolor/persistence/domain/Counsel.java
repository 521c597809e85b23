/*
 * Carries 1:1 and goods questions between web, service and mapper: key and owner fields, question
 * and answer text, image file names, the counts from getCounselCountInfo and paging input. Lombok
 * generates accessors, and equality ignores superclass fields.
 */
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
public class Counsel extends TscBaseDomain {

	private Integer counselSq;
	/**
	 * Overwritten from the session by TsfCounselService, so a value sent by the client is not
	 * used.
	 */
	private Integer custNo;
	private String siteCd;
	private String counselGb;		// 문의구분 (10: 1:1문의, 20: 상품문의)
	private String counselType;
	private String title;
	private String content;
	private String goodsCd;			// 상품문의 상품코드
	private String orgFileNm;		// 1:1문의 이미지 원 파일명
	private String sysFileNm;		// 1:1문의 이미지 시스템 파일명
	private String answerYn;
	private String answerContent;
	private String answerDt;
	private String regDt;

	// count info
	private int totalCnt;
	private int answerCnt;
	private int waitCnt;

	// paging
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private TsfPageRequest pageable;
	/**
	 * Paging starts at page 1 with 10 rows unless the request sets other values.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private int pageUnit = 10;

}
