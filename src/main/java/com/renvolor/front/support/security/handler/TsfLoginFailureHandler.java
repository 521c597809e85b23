/*
 * Handles a failed login by recording the failure against the submitted loginId, then answering
 * with a result map that carries the exception message and a status code. The status is chosen
 * from the exception's type, so each custom account-state exception thrown during authentication
 * gets its own code.
 */
package com.renvolor.front.support.security.handler;

import com.gagaframework.web.parameter.GagaMap;
import com.gagaframework.web.util.GagaStringUtil;
import com.renvolor.front.biz.service.TsfLoginService;
import com.renvolor.front.support.exception.TsfDormantAccountException;
import com.renvolor.front.support.exception.TsfEmailDuplicationException;
import com.renvolor.front.support.exception.TsfLockedAccountException;
import com.renvolor.front.support.exception.TsfSecedeAccountException;
import com.renvolor.front.support.exception.TsfSessionExpiredException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;

/**
 * 로그인 실패 시 handler
 * 로그인 실패를 처리하고 정보를 저장한다.
 */
public class TsfLoginFailureHandler implements AuthenticationFailureHandler {

	private static final Logger log = LoggerFactory.getLogger(TsfLoginFailureHandler.class);

	@Autowired
	private TsfLoginService loginService;

	/**
	 * 로그인 실패 처리
	 */
	@Override
	public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception)
			throws IOException, ServletException {

		/* 로그인 실패 정보 저장 (SNS 로그인은 loginId 가 없어 저장하지 않음) */
		if (StringUtils.isNotBlank(request.getParameter("loginId"))) {
			// Passes "Y" with the submitted id; the success handlers call the same method with "N"
			// to reset the failure record once a login succeeds.
			loginService.createLoginFail(request.getParameter("loginId"), "Y");
		}

		// The message is taken from getMessage, which can be null if the exception was built
		// without one.
		GagaMap result = new GagaMap();
		/* 에러 메시지를 화면에 내려준다 */
		result.setString("message", exception.getMessage());

		/* 에러 종류에 따라 상태를 구분하여 화면에 내려준다 */
		if (exception instanceof TsfLockedAccountException) {
			// Only the first matching instanceof branch applies, so if one of these exception
			// types ever extended another, the order of these checks would decide the status.
			result.setString("status", "PWD_5WRONG");
		} else if (exception instanceof TsfDormantAccountException) {
			result.setString("status", "DORMANT_CUST");
		} else if (exception instanceof TsfSecedeAccountException) {
			result.setString("status", "SECEDE_CUST");
		} else if (exception instanceof TsfSessionExpiredException) {
			result.setString("status", "SESSION_EXPIRED");
		} else if (exception instanceof TsfEmailDuplicationException) {
			result.setString("status", "EMAIL_DUP");
		} else {
			// Any other AuthenticationException type, such as a plain wrong-password failure,
			// falls through to this generic status.
			result.setString("status", "ETC_ERROR");
		}

		// The map is written straight into the response body and no redirect is sent, so the login
		// page must read status and message from this body.
		GagaStringUtil.write(response, result);
	}
}
