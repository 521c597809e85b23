/*
 * Base for end-to-end tests: boots the application on a random port, writes customer rows straight
 * into the database through JdbcTemplate and drives pages with Browser objects built on
 * java.net.http. A test can create a customer, open a Browser, call login, then get or post pages.
 * Each Browser keeps its own cookies and the CSRF token of the last page that carried one, so two
 * Browsers act as two separate visitors.
 */
package com.renvolor.front;

import com.renvolor.front.support.startup.TsfApplication;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * Starts the whole application (MariaDB database shop_test, Redis) and drives it over HTTP as a
 * browser does: cookies kept, the CSRF token taken from a page.
 */
@SpringBootTest(classes = TsfApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class TsfWebTestSupport {

	protected static final String DESKTOP = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36";
	protected static final String PHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) AppleWebKit/605.1.15 Mobile/15E148";
	protected static final String PASSWORD = "pass1234";

	/**
	 * Reads the token from the _csrf meta tag; name must come before content, both in double
	 * quotes.
	 */
	private static final Pattern CSRF_META = Pattern.compile("<meta name=\"_csrf\" content=\"([^\"]+)\"");
	/**
	 * Hashed once when the class loads; BCrypt salts each hash, but any such hash matches
	 * PASSWORD.
	 */
	private static final String PASSWORD_HASH = new BCryptPasswordEncoder().encode(PASSWORD);

	@LocalServerPort
	private int port;

	protected JdbcTemplate jdbc;

	/**
	 * Spring injects through this private setter, which builds the JdbcTemplate used for direct
	 * inserts.
	 */
	@Autowired
	private void setDataSource(DataSource dataSource) {
		this.jdbc = new JdbcTemplate(dataSource);
	}

	protected Browser browser() {
		return new Browser(DESKTOP);
	}

	protected static String uniqueId(String prefix) {
		// Appends the first 8 characters of a random UUID, e.g. prefix cust gives cust3f9a1c07, so
		// reruns do not collide on IDs.
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	/** Adds a customer of the STYLE24 site with the password {@link #PASSWORD}; returns its custNo. */
	protected int createCustomer(String custId, String custStat, String email, String snsType, String snsJoinId) {
		KeyHolder keyHolder = new GeneratedKeyHolder();
		jdbc.update(con -> {
			// CUST_NO is requested as the generated key.
			java.sql.PreparedStatement ps = con.prepareStatement("INSERT INTO TB_CUSTOMER (CUST_ID, CUST_NM, PASSWD, CUST_GB, CUST_STAT, EMAIL, SNS_TYPE, SNS_JOIN_ID, SITE_CD)"
					+ " VALUES (?, 'Tester', ?, 'GENERAL', ?, ?, ?, ?, 'STYLE24')", new String[] { "CUST_NO" });
			ps.setString(1, custId);
			// A customer with snsType set gets no password; any other gets the hash of PASSWORD.
			ps.setString(2, snsType == null ? PASSWORD_HASH : null);
			ps.setString(3, custStat);
			ps.setString(4, email);
			ps.setString(5, snsType);
			ps.setString(6, snsJoinId);
			return ps;
		}, keyHolder);
		// The single generated CUST_NO.
		return keyHolder.getKey().intValue();
	}

	protected int createCustomer(String custId) {
		return createCustomer(custId, "10", custId + "@example.com", null, null);
	}

	/** A browser: its own cookies, one User-Agent, redirects not followed. */
	protected class Browser {

		public final CookieManager cookies = new CookieManager();
		/**
		 * HttpClient does not follow redirects by default, so a redirect such as the login check's
		 * /signin comes back as the response itself.
		 */
		private final HttpClient client = HttpClient.newBuilder().cookieHandler(cookies).build();
		private final String userAgent;
		private String csrfToken;

		public Browser(String userAgent) {
			this.userAgent = userAgent;
		}

		public HttpResponse<String> get(String path) throws Exception {
			HttpResponse<String> response = send(request(path).GET());
			// A page with the CSRF meta tag refreshes the token; a page without it leaves the
			// previous one.
			Matcher matcher = CSRF_META.matcher(response.body());
			if (matcher.find()) {
				csrfToken = matcher.group(1);
			}
			return response;
		}

		/** Posts a form as the page script does, with the CSRF token of the last page read. */
		public HttpResponse<String> postForm(String path, Map<String, String> params) throws Exception {
			// Keys and values are URL-encoded and joined with &; Map.of gives no order, which a
			// form body does not need.
			String body = params.entrySet().stream()
					.map(e -> encode(e.getKey()) + "=" + encode(e.getValue())).collect(Collectors.joining("&"));
			return send(request(path).header("Content-Type", "application/x-www-form-urlencoded").header("X-CSRF-TOKEN", csrf())
					.POST(HttpRequest.BodyPublishers.ofString(body)));
		}

		public HttpResponse<String> postJson(String path, String json) throws Exception {
			return send(request(path).header("Content-Type", "application/json").header("X-CSRF-TOKEN", csrf())
					.POST(HttpRequest.BodyPublishers.ofString(json)));
		}

		/** Logs in from the sign-in page; returns the login answer. */
		public String login(String loginId, String passwd) throws Exception {
			get("/signin");
			// The sign-in page is read first so the post carries a fresh CSRF token.
			return postForm("/login", Map.of("loginId", loginId, "passwd", passwd)).body();
		}

		/** Closes and opens the browser again: the cookies of the browser session are gone. */
		public void restart() {
			// Iterates over a copy so the store can be changed inside the loop; a max age below 0
			// means the cookie had no Max-Age or Expires and so belongs to the browser session.
			for (HttpCookie cookie : new ArrayList<>(cookies.getCookieStore().getCookies())) {
				if (cookie.getMaxAge() < 0) {
					cookies.getCookieStore().remove(null, cookie);
				}
			}
		}

		public void setCookie(String name, String value) throws Exception {
			// Max-Age=600 makes it a persistent cookie, so restart() keeps it.
			cookies.put(URI.create("http://localhost:" + port + "/"), Map.of("Set-Cookie", List.of(name + "=" + value + "; Path=/; Max-Age=600")));
		}

		public String cookie(String name) {
			// First cookie with that name in the store, or null when there is none.
			return cookies.getCookieStore().getCookies().stream().filter(c -> c.getName().equals(name))
					.map(HttpCookie::getValue).findFirst().orElse(null);
		}

		private String csrf() throws Exception {
			// With no page read yet, the sign-in page is fetched to obtain a token.
			if (csrfToken == null) {
				get("/signin");
			}
			return csrfToken;
		}

		private HttpRequest.Builder request(String path) {
			// Every request carries this Browser's User-Agent, so the server's device detection
			// sees the DESKTOP or PHONE string chosen.
			return HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).header("User-Agent", userAgent);
		}

		private HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
			return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
		}

		private String encode(String value) {
			// UTF-8 form encoding: a space becomes + and & becomes %26, so "a b&c" is sent as
			// a+b%26c.
			return java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8);
		}
	}
}
