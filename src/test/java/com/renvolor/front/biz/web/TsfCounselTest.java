/*
 * Tests the customer's own 1:1 questions and goods questions through the JSON endpoints. Each test
 * logs in a customer created just for it (loggedIn) and compares endpoint answers with the fixed
 * REGISTERED and DELETED bodies. Results are also checked directly in TB_COUNSEL. lastCounselSq
 * treats the highest COUNSEL_SQ as the row just created, so it must be read straight after each
 * create and before the next one.
 */
package com.renvolor.front.biz.web;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renvolor.front.TsfWebTestSupport;

import org.junit.jupiter.api.Test;

/**
 * 1:1 QnA and goods QnA of the logged-in customer.
 */
class TsfCounselTest extends TsfWebTestSupport {

	/**
	 * Whole bodies are compared, so key order and message text must match exactly; the update
	 * endpoint also answers with REGISTERED.
	 */
	private static final String REGISTERED = "{\"code\":200,\"message\":\"정상적으로 등록되었습니다.\"}";
	private static final String DELETED = "{\"code\":200,\"message\":\"정상적으로 삭제되었습니다.\"}";

	private final ObjectMapper mapper = new ObjectMapper();

	private Browser loggedIn(String custId) throws Exception {
		createCustomer(custId);
		Browser browser = browser();
		browser.login(custId, PASSWORD);
		return browser;
	}

	/**
	 * Counts every kind of counsel row, so any other insert after the create would be picked up
	 * instead.
	 */
	private int lastCounselSq() {
		return jdbc.queryForObject("SELECT MAX(COUNSEL_SQ) FROM TB_COUNSEL", Integer.class);
	}

	@Test
	void oneToOneQnaIsAskedListedShownChangedAndDeleted() throws Exception {
		Browser browser = loggedIn(uniqueId("qna"));
		assertThat(browser.postJson("/callcenter/onetoone/qna/create", "{\"counselType\":\"DLV\",\"title\":\"first\",\"content\":\"c1\"}").body()).isEqualTo(REGISTERED);
		int first = lastCounselSq();
		browser.postJson("/callcenter/onetoone/qna/create", "{\"counselType\":\"DLV\",\"title\":\"second\",\"content\":\"c2\"}");
		int second = lastCounselSq();
		// Plays the staff answer directly in the table, with an attached file, because no endpoint
		// here answers questions.
		jdbc.update("UPDATE TB_COUNSEL SET ANSWER_YN = 'Y', ANSWER_CONTENT = 'the answer', ANSWER_DT = NOW(), ORG_FILE_NM = 'a.png', SYS_FILE_NM = 'x.png' WHERE COUNSEL_SQ = ?", first);

		JsonNode list = mapper.readTree(browser.postJson("/callcenter/onetoone/qna/list", "{\"pageNo\":1,\"pageSize\":10}").body());
		assertThat(list.at("/paging/pageable/totalCount").asInt()).isEqualTo(2);
		// The list is sorted newest first: second comes before first.
		assertThat(list.at("/dataList/0/title").asText()).isEqualTo("second");
		assertThat(list.at("/dataList/1/title").asText()).isEqualTo("first");
		// Shows the totals of all, answered and waiting questions; the direct update made one of
		// the two answered.
		assertThat(browser.get("/callcenter/onetoone/qna/form").body()).contains("전체 <span>2</span>건, 답변완료 <span>1</span>건, 답변대기 <span>1</span>건");
		assertThat(browser.get("/callcenter/onetoone/qna/detail/form/" + first).body()).contains("value=\"first\"", "<p>the answer</p>", "a.png");

		assertThat(browser.postJson("/callcenter/onetoone/qna/update", "{\"counselSq\":" + first + ",\"counselType\":\"ETC\",\"title\":\"changed\",\"content\":\"c3\"}").body()).isEqualTo(REGISTERED);
		// Deletes only the image: the check below expects SYS_FILE_NM null while the changed title
		// and content remain.
		assertThat(browser.postJson("/callcenter/onetoone/qna/image/delete", "{\"counselSq\":" + first + "}").body()).isEqualTo(DELETED);
		assertThat(jdbc.queryForMap("SELECT COUNSEL_TYPE, TITLE, CONTENT, SYS_FILE_NM FROM TB_COUNSEL WHERE COUNSEL_SQ = ?", first))
				.containsEntry("COUNSEL_TYPE", "ETC").containsEntry("TITLE", "changed").containsEntry("CONTENT", "c3").containsEntry("SYS_FILE_NM", null);

		assertThat(browser.postJson("/callcenter/onetoone/qna/delete", "{\"counselSq\":" + second + "}").body()).isEqualTo(DELETED);
		// Only the first question is left after second is deleted.
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM TB_COUNSEL WHERE COUNSEL_SQ IN (?, ?)", Integer.class, first, second)).isEqualTo(1);
	}

	@Test
	void anotherCustomersQuestionIsNeitherShownNorChanged() throws Exception {
		Browser owner = loggedIn(uniqueId("own"));
		owner.postJson("/callcenter/onetoone/qna/create", "{\"counselType\":\"DLV\",\"title\":\"mine\",\"content\":\"c\"}");
		int counselSq = lastCounselSq();
		Browser other = loggedIn(uniqueId("oth"));

		// The answers are not checked; the test only requires that another customer's update and
		// delete leave the row unchanged.
		other.postJson("/callcenter/onetoone/qna/update", "{\"counselSq\":" + counselSq + ",\"title\":\"stolen\"}");
		other.postJson("/callcenter/onetoone/qna/delete", "{\"counselSq\":" + counselSq + "}");

		assertThat(jdbc.queryForObject("SELECT TITLE FROM TB_COUNSEL WHERE COUNSEL_SQ = ?", String.class, counselSq)).isEqualTo("mine");
		assertThat(other.get("/callcenter/onetoone/qna/detail/form/" + counselSq).body()).doesNotContain("mine");
		// An empty request body still lists, and lists only the caller's own questions.
		assertThat(mapper.readTree(other.postJson("/callcenter/onetoone/qna/list", "{}").body()).get("dataList")).isEmpty();
	}

	@Test
	void goodsQnaIsAskedListedCountedAndDeleted() throws Exception {
		Browser browser = loggedIn(uniqueId("goods"));
		// A 1:1 question created first, so the goods form's total of 1 shows that goods questions
		// are counted apart from it.
		browser.postJson("/callcenter/onetoone/qna/create", "{\"title\":\"not goods\"}");

		assertThat(browser.postJson("/callcenter/goods/qna/create", "{\"goodsCd\":\"G100\",\"title\":\"size\",\"content\":\"M?\"}").body()).isEqualTo(REGISTERED);
		int counselSq = lastCounselSq();

		assertThat(browser.get("/callcenter/goods/qna/form").body()).contains("전체 <span>1</span>건, 답변완료 <span>0</span>건, 답변대기 <span>1</span>건");
		JsonNode list = mapper.readTree(browser.postJson("/callcenter/goods/qna/list", "{\"pageNo\":1}").body());
		assertThat(list.get("dataList")).hasSize(1);
		assertThat(list.at("/dataList/0/goodsCd").asText()).isEqualTo("G100");

		assertThat(browser.postJson("/callcenter/goods/qna/delete", "{\"counselSq\":" + counselSq + "}").body()).isEqualTo(DELETED);
		// Deleting the goods question removes its row.
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM TB_COUNSEL WHERE COUNSEL_SQ = ?", Integer.class, counselSq)).isZero();
	}
}
