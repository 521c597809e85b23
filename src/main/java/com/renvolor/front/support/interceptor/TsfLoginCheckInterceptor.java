/*
 * Lets a request through only when TsfSession reports a logged-in user; otherwise it answers with
 * a redirect to /signin.
 */
package com.renvolor.front.support.interceptor;

import com.renvolor.front.support.security.session.TsfSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 로그인 체크 인터셉터: 로그인하지 않은 경우 로그인 페이지로 이동한다.
 */
@Component
public class TsfLoginCheckInterceptor extends HandlerInterceptorAdapter {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		if (TsfSession.isLogin()) {
			return true;
		}
		// Returning false ends the interceptor chain, so the handler never runs.
		response.sendRedirect("/signin");
		return false;
	}
}
