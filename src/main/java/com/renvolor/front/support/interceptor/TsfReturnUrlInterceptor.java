/*
 * Records the address of each form page in a cookie so that a later login can return to it.
 */
package com.renvolor.front.support.interceptor;

import com.gagaframework.web.util.GagaCookieUtil;
import com.renvolor.front.support.env.TsfConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 로그인 후 돌아올 화면 주소(path, query)를 쿠키에 저장한다. TsfLoginSuccessHandler 가 읽는다.
 */
@Component
public class TsfReturnUrlInterceptor extends HandlerInterceptorAdapter {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// Example: /order/form?goodsCd=A1 is stored as it is, and /order/form without a query as
		// the path alone; scheme and host are not kept.
		String returnUrl = request.getQueryString() == null ? request.getRequestURI() : request.getRequestURI() + "?" + request.getQueryString();
		GagaCookieUtil.setSecureCookie(response, TsfConstants.CK_PREFIX + "_return_url", returnUrl, -1);
		return true;
	}
}
