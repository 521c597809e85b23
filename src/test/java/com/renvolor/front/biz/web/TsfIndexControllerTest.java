/*
 * Checks that the main page at / is served with its call-centre and sign-in links, and that an
 * unmapped URL gets the error page with a 404 status and the no-mapping message.
 */
package com.renvolor.front.biz.web;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvolor.front.TsfWebTestSupport;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class TsfIndexControllerTest extends TsfWebTestSupport {

	@Test
	void mainPageIsServedThroughTheIndex() throws Exception {
		HttpResponse<String> response = browser().get("/");

		assertThat(response.statusCode()).isEqualTo(200);
		assertThat(response.body()).contains("href=\"/callcenter/faq/form\"", "href=\"/callcenter/onetoone/qna/form\"", "href=\"/signin\"");
	}

	@Test
	void unknownUrlGetsTheErrorPageWith404() throws Exception {
		HttpResponse<String> response = new Browser(PHONE).get("/no/such/page");

		assertThat(response.statusCode()).isEqualTo(404);
		assertThat(response.body()).contains("<h1 id=\"status\">404</h1>", "No mapping found for HTTP request with URI [/no/such/page]");
	}
}
