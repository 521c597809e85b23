/*
 * Exercises the call-centre FAQ and notice endpoints over HTTP through browser(), plus two notice
 * service calls made directly. Before each test, clear empties the FAQ, notice and notice-file
 * tables, so counts and orderings see only the rows that test seeds. The faq and notice helpers
 * insert rows and return the generated key, which tests reuse as a path id or a search key. JSON
 * answers are parsed with mapper, and texts pulls one field out of each element of a JSON array,
 * keeping the array's order.
 */
package com.renvolor.front.biz.web;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renvolor.front.TsfWebTestSupport;
import com.renvolor.front.biz.service.TsfFaqService;
import com.renvolor.front.biz.service.TsfNoticeService;
import com.renvolor.persistence.domain.Notice;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Callcenter FAQ and notices.
 */
class TsfCallcenterControllerTest extends TsfWebTestSupport {

	private final ObjectMapper mapper = new ObjectMapper();

	@Autowired
	private TsfFaqService faqService;

	@Autowired
	private TsfNoticeService noticeService;

	@BeforeEach
	void clear() {
		// Without this, rows left by earlier tests would change the totals and top-ten lists
		// asserted below.
		jdbc.update("DELETE FROM TB_FAQ");
		jdbc.update("DELETE FROM TB_NOTICE");
		jdbc.update("DELETE FROM TB_NOTICE_FILE");
	}

	private int faq(String siteCd, String faqType, String question, int readCnt) {
		jdbc.update("INSERT INTO TB_FAQ (SITE_CD, FAQ_TYPE, QUESTION, ANSWER, READ_CNT) VALUES (?, ?, ?, 'answer', ?)", siteCd, faqType, question, readCnt);
		// Returns the FAQ_SQ that MySQL's LAST_INSERT_ID reports for the insert just made.
		return jdbc.queryForObject("SELECT LAST_INSERT_ID()", Integer.class);
	}

	/** A notice of the STYLE24 site whose period runs from today + startDays to today + endDays. */
	private int notice(String title, String urgentYn, String useYn, int startDays, int endDays) {
		// Dates are relative to CURDATE, so a notice stays current whatever day the test runs; for
		// example, startDays -3 and endDays 3 give a period from three days ago to three days
		// ahead.
		jdbc.update("INSERT INTO TB_NOTICE (SITE_CD, URGENT_YN, NOTICE_TITLE, NOTICE_CONTENT, NOTICE_STDT, NOTICE_EDDT, USE_YN)"
				+ " VALUES ('STYLE24', ?, ?, 'content', CURDATE() + INTERVAL ? DAY, CURDATE() + INTERVAL ? DAY, ?)", urgentYn, title, startDays, endDays, useYn);
		return jdbc.queryForObject("SELECT LAST_INSERT_ID()", Integer.class);
	}

	private List<String> texts(JsonNode list, String field) {
		List<String> texts = new ArrayList<>();
		// Keeps the array's order, so containsExactly also checks how the endpoint sorted the
		// rows.
		list.forEach(node -> texts.add(node.get(field).asText()));
		return texts;
	}

	@Test
	void faqFormListsTheTenMostReadFaqs() throws Exception {
		// Eleven FAQs with read counts 1 to 11, so exactly one (q1, the least read) falls outside
		// a top ten.
		for (int i = 1; i <= 11; i++) {
			faq("STYLE24", "DLV", "q" + i, i);
		}
		// Has the highest count of all, so it would lead the list if the form did not filter by
		// site.
		faq("OTHER", "DLV", "other site", 99);

		String page = browser().get("/callcenter/faq/form").body();

		// The closing tag is part of each pattern, so ">q1</li>" cannot match q10 or q11.
		assertThat(page).contains(">q11</li>", ">q2</li>").doesNotContain(">q1</li>", "other site");
		// q11 (11 reads) is placed before q10 (10 reads), which shows the list is sorted by read
		// count, highest first.
		assertThat(page.indexOf(">q11</li>")).isLessThan(page.indexOf(">q10</li>"));
	}

	@Test
	void faqListPagesTheFilteredFaqs() throws Exception {
		// Only the three DLV rows of STYLE24 that contain "delivery" match: "delivery by card" is
		// PAY, "return" lacks the text, and the last row belongs to another site.
		faq("STYLE24", "DLV", "delivery time", 0);
		faq("STYLE24", "DLV", "delivery fee", 0);
		faq("STYLE24", "DLV", "delivery area", 0);
		faq("STYLE24", "PAY", "delivery by card", 0);
		faq("STYLE24", "DLV", "return", 0);
		faq("OTHER", "DLV", "delivery elsewhere", 0);

		// Three matches at two per page give totalPage 2, and page 2 holds one row; that row is
		// the first one inserted, "delivery time".
		JsonNode result = mapper.readTree(browser().postJson("/callcenter/faq/list", "{\"pageNo\":2,\"pageSize\":2,\"faqType\":\"DLV\",\"searchTxt\":\"delivery\"}").body());

		assertThat(result.at("/paging/pageable/totalCount").asInt()).isEqualTo(3);
		assertThat(result.at("/paging/pageable/totalPage").asInt()).isEqualTo(2);
		assertThat(result.at("/paging/pageable/generatedPagination").asText()).contains("<a class=\"num on\" href=\"#\">2</a>");
		assertThat(texts(result.get("dataList"), "question")).containsExactly("delivery time");
	}

	@Test
	void faqListWithPageSizeZeroAnswersAnError() throws Exception {
		// The failure comes back as a JSON body whose code field is 500.
		JsonNode result = mapper.readTree(browser().postJson("/callcenter/faq/list", "{\"pageNo\":1,\"pageSize\":0}").body());

		assertThat(result.get("code").asInt()).isEqualTo(500);
		assertThat(result.get("message").asText()).isEqualTo("Page size must not be less than one!");
	}

	@Test
	void faqReadCountGoesUp() throws Exception {
		int faqSq = faq("STYLE24", "DLV", "q", 3);

		// The stored count goes from 3 to 4.
		String answer = browser().postJson("/callcenter/faq/readcount/update/" + faqSq, "").body();

		assertThat(answer).isEqualTo("{\"code\":200,\"message\":\"SUCCESS\"}");
		assertThat(jdbc.queryForObject("SELECT READ_CNT FROM TB_FAQ WHERE FAQ_SQ = ?", Integer.class, faqSq)).isEqualTo(4);
		// getFaq returns 5, one more than the stored 4, so reading through the service raises the
		// count again.
		assertThat(faqService.getFaq(faqSq).getReadCnt()).isEqualTo(5);
	}

	@Test
	void noticeFormIsServed() throws Exception {
		assertThat(browser().get("/callcenter/notice/form").body()).contains("<h1>공지사항</h1>");
	}

	@Test
	void noticeListHoldsTheCurrentNoticesNewestFirstAndTheUrgentOnes() throws Exception {
		// Only rows in use whose period covers today count: old, urgent and newest. "ended"
		// stopped yesterday, "future" starts tomorrow, and "unused" has USE_YN N.
		notice("old", "N", "Y", -3, 3);
		notice("urgent", "Y", "Y", 0, 0);
		notice("newest", "N", "Y", -1, 1);
		notice("ended", "N", "Y", -5, -1);
		notice("future", "N", "Y", 1, 5);
		notice("unused", "N", "N", -1, 1);

		JsonNode result = mapper.readTree(browser().postJson("/callcenter/notice/list", "{\"pageNo\":1,\"pageSize\":10}").body());
		// This request sends no pageNo or pageSize and still gets a list, filtered to titles
		// containing "new".
		JsonNode search = mapper.readTree(browser().postJson("/callcenter/notice/list", "{\"searchGb\":\"title\",\"searchTxt\":\"new\"}").body());

		assertThat(result.at("/paging/pageable/totalCount").asInt()).isEqualTo(3);
		// The order matches the insert order reversed, not the start dates: urgent starts latest
		// but comes second.
		assertThat(texts(result.get("dataList"), "noticeTitle")).containsExactly("newest", "urgent", "old");
		// The urgent notice appears both here and in dataList.
		assertThat(texts(result.get("urgentList"), "noticeTitle")).containsExactly("urgent");
		assertThat(texts(search.get("dataList"), "noticeTitle")).containsExactly("newest");
	}

	@Test
	void noticeReadCountGoesUp() throws Exception {
		int noticeSq = notice("n", "N", "Y", 0, 0);

		String answer = browser().postJson("/callcenter/notice/readcount/update/" + noticeSq, "").body();

		assertThat(answer).isEqualTo("{\"code\":200,\"message\":\"SUCCESS\"}");
		// The insert sets no READ_CNT, so a single increment reads 1.
		assertThat(jdbc.queryForObject("SELECT READ_CNT FROM TB_NOTICE WHERE NOTICE_SQ = ?", Integer.class, noticeSq)).isEqualTo(1);
	}

	@Test
	void noticeDetailCountsTheReadAndCarriesItsNeighboursAndFiles() {
		// All three notices share one period, so only their keys set the order; the neighbours of
		// current are the notices inserted just before and just after it.
		int previous = notice("previous", "N", "Y", 0, 0);
		int current = notice("current", "N", "Y", 0, 0);
		int next = notice("next", "N", "Y", 0, 0);
		jdbc.update("INSERT INTO TB_NOTICE_FILE (NOTICE_SQ, SEQ, ORG_FILE_NM, SYS_FILE_NM) VALUES (?, 1, 'a.pdf', 'x1.pdf'), (?, 2, 'b.pdf', 'x2.pdf')", current, current);
		Notice search = new Notice();
		search.setSiteCd("STYLE24");
		search.setNoticeSq(current);

		// Called on the service directly, yet the read is still counted (readCnt 1).
		Notice detail = noticeService.getNoticeDetail(search);

		assertThat(detail.getNoticeTitle()).isEqualTo("current");
		assertThat(detail.getReadCnt()).isEqualTo(1);
		assertThat(detail.getFileCnt()).isEqualTo(2);
		assertThat(detail.getPrevNoticeSq()).isEqualTo(previous);
		assertThat(detail.getPrevNoticeTitle()).isEqualTo("previous");
		assertThat(detail.getNextNoticeSq()).isEqualTo(next);
		assertThat(detail.getNextNoticeTitle()).isEqualTo("next");
		assertThat(noticeService.getNoticeFileList(search)).extracting(Notice::getSeq, Notice::getOrgFileNm, Notice::getSysFileNm)
				.containsExactly(org.assertj.core.groups.Tuple.tuple(1, "a.pdf", "x1.pdf"), org.assertj.core.groups.Tuple.tuple(2, "b.pdf", "x2.pdf"));
	}

	@Test
	void noticeDetailOfAMissingNoticeIsNullEvenWithNeighbours() {
		int existing = notice("existing", "N", "Y", 0, 0);
		Notice search = new Notice();
		search.setSiteCd("STYLE24");
		// No notice has this key, but an existing notice lies below it; the detail is still null,
		// not a neighbour.
		search.setNoticeSq(existing + 100);

		assertThat(noticeService.getNoticeDetail(search)).isNull();
	}
}
