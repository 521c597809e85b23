/*
 * Logs a visitor in from the remember-me cookie when no session is logged in. It looks up the
 * stored token, drops missing or expired ones by deleting the cookie, reloads the customer's login
 * info, issues a replacement token to both the store and the cookie, then hands a
 * RememberMeAuthenticationToken to the success handler. TsfWebMvcConfig runs it at order 4 on form
 * pages only.
 */
package com.renvolor.front.support.interceptor;

import com.gagaframework.web.util.GagaCookieUtil;
import com.gagaframework.web.util.GagaCryptoUtil;
import com.gagaframework.web.util.GagaDateUtil;
import com.renvolor.front.biz.service.TsfLoginService;
import com.renvolor.front.support.env.TsfConstants;
import com.renvolor.front.support.security.TsfLoginDetails;
import com.renvolor.front.support.security.handler.TsfRememberMeSuccessHandler;
import com.renvolor.front.support.security.session.TsfSession;
import com.renvolor.persistence.domain.Login;
import com.renvolor.persistence.domain.PersistentToken;

import java.util.Base64;
import java.util.Collections;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.RememberMeAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Remember me 인터셉터
 * 로그인하지 않은 상태에서 remember-me 쿠키가 있으면 토큰으로 로그인 처리한다.
 */
@Component
public class TsfRememberMeInterceptor extends HandlerInterceptorAdapter {

	private static final Logger log = LoggerFactory.getLogger(TsfRememberMeInterceptor.class);

	private static final String CK_REMEMBER_ME = TsfConstants.CK_PREFIX + "_remember-me";

	@Autowired
	private TsfLoginService loginService;

	@Autowired
	private TsfRememberMeSuccessHandler rememberMeSuccessHandler;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		String remembermeToken = GagaCookieUtil.getCookie(request, CK_REMEMBER_ME);
		// Already logged in or no cookie: nothing to do, and the request continues unchanged.
		if (TsfSession.isLogin() || StringUtils.isBlank(remembermeToken)) {
			return true;
		}

		PersistentToken persistentToken = loginService.getPersistentToken(remembermeToken);
		// On a missing or expired token the cookie is removed so later requests skip the lookup,
		// and this request goes on as anonymous.
		if (persistentToken == null || persistentToken.getLimitDt().before(new Date())) {
			log.debug("remember-me token is missing or expired");
			GagaCookieUtil.deleteCookie(response, CK_REMEMBER_ME);
			return true;
		}

		Login loginParam = new Login();
		loginParam.setCustId(persistentToken.getCustId());
		// Login info is reloaded by the token's customer ID, so the granted authority comes from
		// the current custGb.
		Login loginInfo = loginService.getLoginCheckInfo(loginParam);
		Integer custNo = loginInfo.getCustNo();
		TsfLoginDetails loginDetails = new TsfLoginDetails(loginInfo, Collections.singletonList(new SimpleGrantedAuthority(loginInfo.getCustGb())));

		/* 토큰 교체 (TsfLoginSuccessHandler 와 같은 방식) */
		Date expiry = new Date(System.currentTimeMillis() + TsfConstants.REMEMBER_ME_LIMIT * 1000L);
		// Digest input is custNo, the expiry as yyyyMMddHHmmss and the session ID joined by
		// colons. The expiry uses 1000L so seconds become milliseconds in long arithmetic; in int,
		// 30 days (2,592,000 s) times 1000 would pass Integer.MAX_VALUE.
		String md5HexToken = GagaCryptoUtil.encryptMD5(custNo + ":" + GagaDateUtil.getDate(expiry, "yyyyMMddHHmmss") + ":" + TsfSession.getSessionId());
		// The cookie value is Base64 of REMEMBER_ME_KEY, a colon and the hex digest.
		String newRemembermeToken = Base64.getEncoder().encodeToString(new StringBuilder(TsfConstants.REMEMBER_ME_KEY).append(":").append(md5HexToken).toString().getBytes());
		// Both the presented and the new token are passed, with the new expiry, so the service can
		// replace the stored entry.
		loginService.updatePersistentToken(custNo, remembermeToken, newRemembermeToken, expiry);
		// The cookie lives REMEMBER_ME_LIMIT, the same span used for the stored expiry.
		GagaCookieUtil.setSecureCookie(response, CK_REMEMBER_ME, newRemembermeToken, TsfConstants.REMEMBER_ME_LIMIT);

		rememberMeSuccessHandler.onAuthenticationSuccess(request, response,
				new RememberMeAuthenticationToken(TsfConstants.REMEMBER_ME_KEY, loginDetails, loginDetails.getAuthorities()));
		// Returning false skips the later interceptors and the handler; the response is left to
		// onAuthenticationSuccess.
		return false;
	}
}
