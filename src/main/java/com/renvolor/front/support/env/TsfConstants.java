/*
 * Shared constants for the cookie prefix, an SNS login prefix and remember-me settings.
 */
package com.renvolor.front.support.env;

public class TsfConstants {

	public static final String CK_PREFIX = "st24ck";
	public static final String SNSLOGIN_PREFIX = "SNSLOGIN!@#-";

	/* Remember-me */
	public static final String REMEMBER_ME_KEY = "style24";
	public static final String REMEMBER_ME_PARAMETER = "rememberMe";
	/**
	 * 60 × 60 × 24 × 7 = 604800 seconds, which is seven days.
	 */
	public static final int REMEMBER_ME_LIMIT = 60 * 60 * 24 * 7; //일주일(7일간 로그인 유지)

}
