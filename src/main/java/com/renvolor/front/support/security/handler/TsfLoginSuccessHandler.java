package com.renvolor.front.support.security.handler;

import com.gagaframework.web.parameter.GagaMap;
import com.gagaframework.web.util.GagaCookieUtil;
import com.gagaframework.web.util.GagaCryptoUtil;
import com.gagaframework.web.util.GagaDateUtil;
import com.gagaframework.web.util.GagaStringUtil;
import com.renvolor.front.biz.service.TsfLoginService;
import com.renvolor.front.support.env.TsfConstants;
import com.renvolor.front.support.security.TsfLoginDetails;
import com.renvolor.front.support.security.session.TsfSession;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Base64;
import java.util.Date;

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
 * 로그인 성공 시 handler
 * 로그인 성공 이후 처리 작업 및 사용자 session 생성
 */
public class TsfLoginSuccessHandler implements AuthenticationSuccessHandler {

	private static final Logger log = LoggerFactory.getLogger(TsfLoginSuccessHandler.class);

	// 로그인 페이지에서 로그인 성공 시 메인으로 이동하는 페이지
	private final String[] pagesToMain = new String[] { "/customer/join/form", "/customer/sns/join/form", "/customer/id/find/form",
			"/customer/id/find/result/form", "/customer/pwd/find/form", "/customer/pwd/find/result/form", "/customer/join/complete/form" };

	@Autowired
	private TsfLoginService loginService;

	/**
	 * 로그인 성공 처리
	 */
	@Override
	public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
			throws IOException, ServletException {
		// The details are set by TsfAuthenticationProvider. A token from another source would fail
		// this cast.
		TsfLoginDetails loginDetails = (TsfLoginDetails) authentication.getDetails();
		Integer custNo = loginDetails.getLoginInfo().getCustNo();

		/* 로그인 실패 정보가 있으면 성공 했을 때 초기화 */
		int failCnt = loginService.getLoginFailCount(custNo);
		// The counter is reset with an "N" record only when failures exist, which keeps the lock
		// count at zero after success.
		if (failCnt > 0) {
			loginService.createLoginFail(loginDetails.getLoginInfo().getCustId(), "N");
		}
		loginService.updateLastLoginDate(custNo); // 로그인 최종 시간 update
		loginService.createLoginHistory(custNo); // 로그인 이력 생성

		createSession(request, loginDetails); // session 저장

		/* 아이디 저장(remember me) 기능이 활성화 되어 있다면 */
		if (request.getParameter(TsfConstants.REMEMBER_ME_PARAMETER) != null && request.getParameter(TsfConstants.REMEMBER_ME_PARAMETER).equals("true")) {
			// The limit is in seconds. The 1000L keeps the product in long arithmetic: a 604800 s
			// week adds 604,800,000 ms.
			Date expiry = new Date(System.currentTimeMillis() + TsfConstants.REMEMBER_ME_LIMIT * 1000L); // 일주일 간 유지
			String md5HexToken = GagaCryptoUtil.encryptMD5(custNo + ":" + GagaDateUtil.getDate(expiry, "yyyyMMddHHmmss") + ":" + TsfSession.getSessionId());
			String remembermeToken = Base64.getEncoder().encodeToString(new StringBuilder("style24:").append(md5HexToken).toString().getBytes());

			// The cookie name must match CK_REMEMBER_ME in TsfRememberMeInterceptor, which reads
			// and rotates this token.
			GagaCookieUtil.setSecureCookie(response, "st24ck_remember-me", remembermeToken, TsfConstants.REMEMBER_ME_LIMIT); // remember-me cookie 설정
			loginService.createPersistentToken(custNo, remembermeToken, expiry);
		}

		String returnUrl = GagaCookieUtil.getCookie(request, "st24ck_return_url"); // 로그인 페이지 접근 시 보관했던 전 페이지 주소를 불러온다.
		log.info("returnUrl: {}", returnUrl);

		// A missing or foreign return URL falls back to "/". Join and find-id/password pages also
		// go to "/", matched anywhere in the URL, so "/customer/join/form?x=1" counts.
		if (StringUtils.isNotEmpty(returnUrl) && isSameSiteUrl(request, returnUrl)) {
			for (String page : pagesToMain) {
				// 로그인 페이지에서 로그인 성공 시 메인으로 이동하는 페이지 URL이 있는 경우 
				// ex) /link_page -> login page -> [login success] -> main
				if (returnUrl.indexOf(page) > -1) {
					returnUrl = "/";
					break;
				}
			}
		} else {
			returnUrl = "/"; // 메인 페이지
		}

		GagaMap result = new GagaMap();
		result.setString("status", "OK");
		result.setString("returnUrl", returnUrl);
		result.setString("custNo", loginDetails.getUsername());
		GagaStringUtil.write(response, result);
	}

	/**
	 * 이동할 주소가 현재 사이트 내의 주소인지 확인
	 * 
	 * @param request
	 * @param url
	 * @return 상대 경로이거나 현재 서버와 같은 호스트의 http(s) 주소이면 true
	 */
	private boolean isSameSiteUrl(HttpServletRequest request, String url) {
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			if (scheme == null && uri.getRawAuthority() == null) {
				return true;
			}
			if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
				return false;
			}
			return uri.getHost() != null && uri.getHost().equalsIgnoreCase(request.getServerName());
		} catch (URISyntaxException e) {
			return false;
		}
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
		// 1800 seconds of inactivity ends the session.
		session.setMaxInactiveInterval(1800); // 30분
		// The attribute name "session" is shared with TsfRememberMeSuccessHandler.
		session.setAttribute("session", loginDetails);
	}
}
