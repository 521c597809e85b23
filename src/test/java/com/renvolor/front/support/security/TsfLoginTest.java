/*
 * Tests sign-in against the running application. Browser keeps cookies across requests, and the
 * tests check JSON status answers, the login history, failure and persistent-token tables, and the
 * session attributes stored in Redis. Each customer is created with uniqueId, so tests do not
 * share accounts or failure counts.
 */
package com.renvolor.front.support.security;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvolor.front.TsfWebTestSupport;
import com.renvolor.front.support.env.TsfConstants;

import java.net.URI;
import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Sign-in, log in and out, remember me, return URL, login check and app information.
 */
class TsfLoginTest extends TsfWebTestSupport {

	/**
	 * Its value is the token kept in TB_PERSISTENT_TOKEN.REMEMBERME_TOKEN.
	 */
	private static final String REMEMBER_ME = "st24ck_remember-me";

	@Autowired
	private StringRedisTemplate redis;

	@Test
	void loginSucceedsRecordsTheLoginAndResetsTheFailureCount() throws Exception {
		String custId = uniqueId("ok");
		int custNo = createCustomer(custId);
		Browser browser = browser();
		// One failed attempt first, so the failure count is above zero before the successful login
		// and the reset below can be seen.
		browser.login(custId, "wrong");

		String answer = browser.login(custId, PASSWORD);

		// returnUrl is "/" because no form page was visited before the login.
		assertThat(answer).isEqualTo("{\"status\":\"OK\",\"returnUrl\":\"/\",\"custNo\":\"" + custNo + "\"}");
		// Exactly one history row: the failed attempt adds none.
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM TB_LOGIN_HISTORY WHERE CUST_NO = ? AND IP_ADDR = '127.0.0.1' AND SITE_CD = 'STYLE24' AND FRONT_GB = 'P'", Integer.class, custNo)).isEqualTo(1);
		assertThat(jdbc.queryForObject("SELECT LAST_LOGIN_DT IS NOT NULL FROM TB_CUSTOMER WHERE CUST_NO = ?", Boolean.class, custNo)).isTrue();
		assertThat(jdbc.queryForObject("SELECT LOGIN_FAIL_CNT FROM TB_LOGIN_FAIL WHERE CUST_ID = ?", Integer.class, custId)).isZero();
	}

	@Test
	void loginIsKeptInTheSessionAcrossRequests() throws Exception {
		String custId = uniqueId("keep");
		createCustomer(custId);
		Browser browser = browser();
		browser.login(custId, PASSWORD);

		String mainPage = browser.get("/").body();
		HttpResponse<String> signin = browser.get("/signin");

		assertThat(mainPage).contains("<span>Tester</span>", "href=\"/logout\"").doesNotContain("href=\"/signin\"");
		// A logged-in visitor asking for /signin is redirected.
		assertThat(signin.statusCode()).isEqualTo(302);
	}

	@Test
	void eachFailureAnswersItsStatus() throws Exception {
		String dormant = uniqueId("dorm");
		String seceded = uniqueId("sec");
		String active = uniqueId("act");
		// The second arguments "20" and "30" give the customers whose logins answer DORMANT_CUST
		// and SECEDE_CUST below.
		createCustomer(dormant, "20", dormant + "@example.com", null, null);
		createCustomer(seceded, "30", seceded + "@example.com", null, null);
		createCustomer(active);
		Browser browser = browser();

		// An unknown id and a wrong password both answer ETC_ERROR, with different messages.
		assertThat(browser.login(uniqueId("nobody"), PASSWORD)).isEqualTo("{\"message\":\"존재하지 않는 아이디입니다.\",\"status\":\"ETC_ERROR\"}");
		assertThat(browser.login(active, "wrong")).isEqualTo("{\"message\":\"비밀번호가 일치하지 않습니다.\",\"status\":\"ETC_ERROR\"}");
		assertThat(browser.login(dormant, PASSWORD)).contains("\"status\":\"DORMANT_CUST\"");
		assertThat(browser.login(seceded, PASSWORD)).contains("\"status\":\"SECEDE_CUST\"");
	}

	@Test
	void fiveFailuresLockTheAccount() throws Exception {
		String custId = uniqueId("lock");
		createCustomer(custId);
		Browser browser = browser();
		// Each of five wrong passwords still answers ETC_ERROR. The sixth attempt is refused with
		// PWD_5WRONG even though the password is right, and the stored count stays at 5.
		for (int i = 0; i < 5; i++) {
			assertThat(browser.login(custId, "wrong")).contains("ETC_ERROR");
		}

		assertThat(browser.login(custId, PASSWORD)).contains("\"status\":\"PWD_5WRONG\"");
		assertThat(jdbc.queryForObject("SELECT LOGIN_FAIL_CNT FROM TB_LOGIN_FAIL WHERE CUST_ID = ?", Integer.class, custId)).isEqualTo(5);
	}

	@Test
	void snsLoginFindsTheSnsAccountOrAnswersEmailDuplication() throws Exception {
		String joinId = uniqueId("");
		String email = joinId + "@example.com";
		// The SNS account is created with sns type KAKAO and joinId as its join id.
		int custNo = createCustomer("KAKAO-" + joinId, "10", email, "KAKAO", joinId);
		createCustomer(uniqueId("reg"), "10", "dup" + email, null, null);
		Browser browser = browser();
		browser.get("/signin");

		String kakao = browser.postForm("/login", Map.of("snsType", TsfConstants.SNSLOGIN_PREFIX + "KAKAO", "snsJoinId", joinId, "email", email)).body();
		// A NAVER login whose email belongs to a regular account answers EMAIL_DUP instead of
		// signing in.
		String naver = browser.postForm("/login", Map.of("snsType", TsfConstants.SNSLOGIN_PREFIX + "NAVER", "snsJoinId", joinId, "email", "dup" + email)).body();

		assertThat(kakao).isEqualTo("{\"status\":\"OK\",\"returnUrl\":\"/\",\"custNo\":\"" + custNo + "\"}");
		assertThat(naver).contains("\"status\":\"EMAIL_DUP\"");
	}

	@Test
	void logoutEndsTheSessionAndDeletesTheRememberMeToken() throws Exception {
		String custId = uniqueId("out");
		createCustomer(custId);
		Browser browser = browser();
		browser.get("/signin");
		// A form login with rememberMe set, so the answer sets the remember-me cookie.
		browser.postForm("/login", Map.of("loginId", custId, "passwd", PASSWORD, "rememberMe", "true"));
		String token = browser.cookie(REMEMBER_ME);

		HttpResponse<String> logout = browser.get("/logout");

		assertThat(logout.statusCode()).isEqualTo(302);
		// Only the path is compared, so an absolute Location header also passes.
		assertThat(URI.create(logout.headers().firstValue("Location").get()).getPath()).isEqualTo("/");
		assertThat(browser.cookie(REMEMBER_ME)).isNull();
		// Logout removes the token's row as well as the cookie.
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM TB_PERSISTENT_TOKEN WHERE REMEMBERME_TOKEN = ?", Integer.class, token)).isZero();
		assertThat(browser.get("/").body()).contains("href=\"/signin\"");
	}

	@Test
	void rememberMeLogsInAndReplacesTheToken() throws Exception {
		String custId = uniqueId("rm");
		int custNo = createCustomer(custId);
		Browser browser = browser();
		browser.get("/signin");
		browser.postForm("/login", Map.of("loginId", custId, "passwd", PASSWORD, "rememberMe", "true"));
		String token = browser.cookie(REMEMBER_ME);
		// The token is stored for this customer with LIMIT_DT more than six days ahead.
		assertThat(jdbc.queryForObject("SELECT CUST_NO FROM TB_PERSISTENT_TOKEN WHERE REMEMBERME_TOKEN = ? AND LIMIT_DT > NOW() + INTERVAL 6 DAY", Integer.class, token)).isEqualTo(custNo);

		browser.restart();
		HttpResponse<String> response = browser.get("/callcenter/faq/form");

		// After restart, the remember-me cookie logs the browser in, and the response redirects
		// back to the same path.
		assertThat(response.statusCode()).isEqualTo(302);
		assertThat(URI.create(response.headers().firstValue("Location").get()).getPath()).isEqualTo("/callcenter/faq/form");
		String newToken = browser.cookie(REMEMBER_ME);
		assertThat(newToken).isNotEqualTo(token);
		// The old token's row is gone; only the new one remains for the customer.
		assertThat(jdbc.queryForList("SELECT REMEMBERME_TOKEN FROM TB_PERSISTENT_TOKEN WHERE CUST_NO = ?", String.class, custNo)).containsExactly(newToken);
		assertThat(browser.get("/").body()).contains("href=\"/logout\"");
	}

	@Test
	void unknownRememberMeTokenIsDeletedAndTheGuestGoesOn() throws Exception {
		Browser browser = browser();
		browser.setCookie(REMEMBER_ME, "unknown");

		HttpResponse<String> response = browser.get("/callcenter/faq/form");

		// An unknown token does not block a page that needs no login; the cookie is cleared.
		assertThat(response.statusCode()).isEqualTo(200);
		assertThat(browser.cookie(REMEMBER_ME)).isNull();
	}

	@Test
	void loginReturnsToTheLastFormPage() throws Exception {
		String custId = uniqueId("ret");
		createCustomer(custId);
		Browser browser = browser();
		// The query string is kept in the returnUrl of the next login.
		browser.get("/callcenter/notice/form?searchTxt=sale");

		String answer = browser.postForm("/login", Map.of("loginId", custId, "passwd", PASSWORD)).body();

		assertThat(answer).contains("\"returnUrl\":\"/callcenter/notice/form?searchTxt=sale\"");
	}

	@Test
	void loginCheckSendsAGuestToTheSigninPage() throws Exception {
		HttpResponse<String> response = browser().get("/callcenter/onetoone/qna/form");

		assertThat(response.statusCode()).isEqualTo(302);
		// The 1:1 QnA form needs a login, unlike the FAQ form.
		assertThat(URI.create(response.headers().firstValue("Location").get()).getPath()).isEqualTo("/signin");
	}

	@Test
	void appInformationIsKeptInTheSession() throws Exception {
		// Android in the agent gives osType "A"; appName and appVersion match the agent's
		// "shopapp_2.1.0" part.
		Browser app = new Browser("Mozilla/5.0 (Linux; Android 13) Mobile style24@shopapp_2.1.0");
		app.get("/callcenter/faq/form");

		// Attributes are hash fields named "sessionAttr:" plus the attribute name, and their
		// values are stored as JSON, so strings carry quotes.
		String key = "spring:session:sessions:" + app.cookie("SESSION");
		assertThat(redis.opsForHash().get(key, "sessionAttr:osType")).isEqualTo("\"A\"");
		assertThat(redis.opsForHash().get(key, "sessionAttr:isApp")).isEqualTo("\"true\"");
		assertThat(redis.opsForHash().get(key, "sessionAttr:appName")).isEqualTo("\"shopapp\"");
		assertThat(redis.opsForHash().get(key, "sessionAttr:appVersion")).isEqualTo("\"2.1.0\"");
	}
}
