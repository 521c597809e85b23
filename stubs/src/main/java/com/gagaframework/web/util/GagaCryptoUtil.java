/*
 * Stand-in for the gagaframework library, which no registry serves: only the members this program calls.
 */
package com.gagaframework.web.util;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public class GagaCryptoUtil {

	/**
	 * @return the hex MD5 digest of the text's UTF-8 bytes
	 */
	public static String encryptMD5(String text) {
		return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
	}
}
