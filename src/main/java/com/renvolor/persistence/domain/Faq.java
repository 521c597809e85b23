/*
 * Carries one FAQ row together with the search and paging fields that the list and count queries
 * take from the same object.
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
public class Faq extends TscBaseDomain {

	private Integer faqSq;
	private String siteCd;
	private String faqType;
	private String faqTypeNm;
	private String question;
	private String answer;
	/**
	 * A primitive, so it reads as 0 when not loaded.
	 */
	private int readCnt;
	private String searchTxt;

	// paging
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private TsfPageRequest pageable;
	/**
	 * Paging starts at page 1 with 10 rows per page.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private int pageUnit = 10;

}
