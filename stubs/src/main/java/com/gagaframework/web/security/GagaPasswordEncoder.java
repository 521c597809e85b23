/*
 * Stand-in for the gagaframework library, which no registry serves: only the members this program calls.
 */
package com.gagaframework.web.security;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Component;

/**
 * Password check, handed on to Spring Security's BCrypt encoder.
 */
@Component
public class GagaPasswordEncoder {

	private final BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();

	public boolean matches(CharSequence rawPassword, String encodedPassword) {
		return encoder.matches(rawPassword, encodedPassword);
	}
}
