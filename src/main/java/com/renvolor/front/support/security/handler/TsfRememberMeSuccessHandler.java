/*
 * Completes an automatic cookie-based login by repeating the form login's bookkeeping: reset the
 * failure record, update the last login date and add a history entry. It then stores the login
 * details in a new HTTP session and redirects the browser to the URL it originally requested.
 * Unlike the form-login handler, it writes no result map.
 */
package com.renvolor.front.support.security.handler;

import com.renvolor.front.biz.service.TsfLoginService;
import com.renvolor.front.support.security.TsfLoginDetails;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

/**
 * 쿠키 기반 로그인시 handler
 */
public class TsfRememberMeSuccessHandler implements AuthenticationSuccessHandler {

	private static final Logger log = LoggerFactory.getLogger(TsfRememberMeSuccessHandler.class);

	@Autowired
	private TsfLoginService loginService;

	@Override
	public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
			throws IOException, ServletException {
		// Reads getPrincipal here, whereas the form-login handler reads getDetails; the cast
		// throws ClassCastException if the principal is not a TsfLoginDetails.
		TsfLoginDetails loginDetails = (TsfLoginDetails) authentication.getPrincipal();
		Integer custNo = loginDetails.getLoginInfo().getCustNo();

		/* 로그인 실패 정보가 있으면 성공 했을 때 초기화 */
		int failCnt = loginService.getLoginFailCount(custNo);
		// The reset is written only when a failure count above zero exists, so a normal login
		// causes no extra write.
		if (failCnt > 0) {
			loginService.createLoginFail(loginDetails.getLoginInfo().getCustId(), "N");
		}
		loginService.updateLastLoginDate(custNo); // 로그인 최종 시간 update
		loginService.createLoginHistory(custNo); // 로그인 이력 생성

		createSession(request, loginDetails); // session 저장

		String returnUrl = request.getQueryString() == null ? request.getRequestURL().toString() : request.getRequestURL() + "?" + request.getQueryString();
		log.info("returnUrl: {}", returnUrl);

		if (StringUtils.isBlank(returnUrl)) {
			returnUrl = "/";
		}

		response.sendRedirect(returnUrl);
	}

	/**
	 * HttpSession 생성
	 * MaxInactiveInterval시간 동안 클라이언트의 행위가 없을 경우 자동으로 세션은 삭제된다.
	 * 
	 * @param request
	 * @param loginDetails
	 */
	private void createSession(HttpServletRequest request, TsfLoginDetails loginDetails) {
		HttpSession session = request.getSession(true);
		session.setMaxInactiveInterval(1800); // 30분
		// The attribute name "session" is the key that TsfSession.getInfo and isLogin read back
		// from session scope.
		session.setAttribute("session", loginDetails);
	}
}
