/*
 * Unit-tests TsfPageRequest with 250 rows at 10 per page, 25 pages in all, shown in groups of ten.
 */
package com.renvolor.persistence;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class TsfPageRequestTest {

	@Test
	void lastPageLinkInTheFinalGroupPointsToTheLastPage() {
		// The first argument counts from zero: 20 marks page 21 as current, in the final group
		// 21–25, and prev points to 20. The group stops at 25, with no link to 26.
		TsfPageRequest pageable = new TsfPageRequest(20, 10, 10);
		pageable.setTotalCount(250);

		String pagination = pageable.getGeneratedPagination();

		assertThat(pagination).contains("<a href=\"#pageNo=25\" class=\"icon last\"", "<a href=\"#pageNo=20\" class=\"icon prev\"",
				"<a class=\"num on\" href=\"#\">21</a>", "<a class=\"num\" href=\"#pageNo=25\">25</a>").doesNotContain(">26<");
	}

	@Test
	void earlierGroupLinksToTheNextGroupAndTheLastPage() {
		TsfPageRequest pageable = new TsfPageRequest(2, 10, 10);
		pageable.setTotalCount(250);

		// Zero-based page 2 at 10 per page gives offset 2 × 10 = 20.
		assertThat(pageable.getOffset()).isEqualTo(20);
		assertThat(pageable.getGeneratedPagination()).contains("<a href=\"#pageNo=11\" class=\"icon next\"", "<a href=\"#pageNo=25\" class=\"icon last\"");
	}

}
