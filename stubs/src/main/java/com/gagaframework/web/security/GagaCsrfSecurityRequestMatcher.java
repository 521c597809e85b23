/*
 * Stand-in for the gagaframework library, which no registry serves: only the members this program calls.
 */
package com.gagaframework.web.security;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * Requires the CSRF token on state-changing methods, except on the disabled URLs.
 */
public class GagaCsrfSecurityRequestMatcher implements RequestMatcher {

	private static final List<String> SAFE_METHODS = Arrays.asList("GET", "HEAD", "TRACE", "OPTIONS");

	private List<RequestMatcher> disableUrls = Collections.emptyList();

	public void setDisableUrls(String[] disableUrls) {
		this.disableUrls = Arrays.stream(disableUrls).map(AntPathRequestMatcher::new).collect(Collectors.toList());
	}

	@Override
	public boolean matches(HttpServletRequest request) {
		if (SAFE_METHODS.contains(request.getMethod())) {
			return false;
		}
		return disableUrls.stream().noneMatch(url -> url.matches(request));
	}
}
