package com.renvolor.front.support.security.session;

import com.gagaframework.web.security.GagaSession;
import com.renvolor.front.support.security.TsfLoginDetails;
import com.renvolor.persistence.domain.Login;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mobile.device.Device;
import org.springframework.mobile.device.DeviceUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * security에 접근하며, session 정보를 조회
 * 현재 session은 spring session이 아닌 httpsession을 사용한다.
 */
public class TsfSession extends GagaSession {

	/**
	 * Every method here is static and reads the request bound to the current thread, so it works
	 * only while a request is being handled.
	 */
	private static final Logger log = LoggerFactory.getLogger(TsfSession.class);

	/**
	 * 로그인 계정 정보 조회
	 * @return null일 수 있음
	 */
	public static Login getInfo() {
		RequestAttributes attrs = RequestContextHolder.currentRequestAttributes();
		// The login details sit in the session attribute named "session"; a session without it
		// counts as no login, so callers must handle null.
		TsfLoginDetails loginDetails = (TsfLoginDetails) attrs.getAttribute("session", RequestAttributes.SCOPE_SESSION);
		if (loginDetails == null) {
			return null;
		}
		return loginDetails.getLoginInfo();
	}

	/**
	 * 로그인 상태 조회
	 * @return true or false
	 */
	public static boolean isLogin() {
		RequestAttributes requestAttributes = RequestContextHolder.currentRequestAttributes();
		TsfLoginDetails loginDetails = (TsfLoginDetails) requestAttributes.getAttribute("session", RequestAttributes.SCOPE_SESSION);
		if (loginDetails == null) {
			return false;
		} else {
			return loginDetails.isLogin();
		}
	}

	/**
	 * 웹, 모바일 접속 구분
	 * device 정보가 null이면 default 웹으로 처리
	 * @return M 또는 P
	 */
	public static String getFrontGb() {
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
		Device device = DeviceUtils.getCurrentDevice(request);

		// The device is present only when a Spring Mobile device resolver has run for this
		// request; without it the answer is P.
		if (device == null) {
			log.debug("device is null");
			return "P";
		}

		log.debug("device.isMobile: {}", device.isMobile());
		log.debug("device.isNormal: {}", device.isNormal());
		log.debug("device.isTablet: {}", device.isTablet());

		// A tablet is not mobile to Spring Mobile, so tablets get P, the same as desktops.
		return device.isMobile() ? "M" : "P";
	}

	/**
	 * attribute 설정
	 * @param name
	 * @param value
	 */
	public static void setAttribute(String name, String value) {
		HttpServletRequest request = getHttpServletRequest();
		// Creates the session when the request has none, so the value is kept for the next
		// request.
		HttpSession session = request.getSession(true);
		session.setAttribute(name, value);
	}

	/**
	 * attribute 조회
	 * @param name
	 * @return 값이 없으면 빈 문자열
	 */
	public static String getAttribute(String name) {
		HttpServletRequest request = getHttpServletRequest();
		// Creates a session even for a read, so a guest who only reads still gets one.
		HttpSession session = request.getSession(true);

		if (session == null || session.getAttribute(name) == null) {
			return "";
		} else {
			// The value must be a String; anything else stored under the same name fails this
			// cast.
			return (String) session.getAttribute(name);
		}
	}
}
