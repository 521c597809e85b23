/*
 * Runs after logout: it clears the session through TsfSession.invalidate, removes any remember-me
 * token both from storage and from the browser, and then sends the user to the site root.
 */
package com.renvolor.front.support.security.handler;

import com.gagaframework.web.util.GagaCookieUtil;
import com.renvolor.front.biz.service.TsfLoginService;
import com.renvolor.front.support.security.session.TsfSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.SimpleUrlLogoutSuccessHandler;

/**
 * 로그아웃시 handler
 */
public class TsfLogoutSuccessHandler extends SimpleUrlLogoutSuccessHandler {

	private static final Logger log = LoggerFactory.getLogger(TsfLogoutSuccessHandler.class);

	@Autowired
	private TsfLoginService loginService;

	/**
	 * 로그아웃 시 처리
	 */
	@Override
	public void onLogoutSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
			throws IOException, ServletException {
		/* session 초기화 */
		TsfSession.invalidate(request);

		/* 로그아웃 시 remember-me가 설정되어 있으면 데이터 및 쿠키 삭제 */
		String ckRememberMe = GagaCookieUtil.getCookie(request, "st24ck_remember-me");
		if (StringUtils.isNotBlank(ckRememberMe)) {
			// The raw cookie value is the lookup key; the login success handler stores this same
			// Base64 string through createPersistentToken, so the two must stay identical.
			loginService.deletePersistentToken(ckRememberMe);
			GagaCookieUtil.deleteCookie(response, "st24ck_remember-me");
		}

		// Redirects directly rather than using the parent class's target-URL handling, so any
		// default target URL configured on this handler is not used.
		response.sendRedirect("/"); // 메인 페이지로 이동
	}
}
