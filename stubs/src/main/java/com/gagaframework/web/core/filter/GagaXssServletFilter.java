/*
 * Stand-in for the gagaframework library, which no registry serves: only the members this program calls.
 */
package com.gagaframework.web.core.filter;

import java.io.IOException;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springframework.web.util.HtmlUtils;

/**
 * Escapes the HTML special characters in request parameter values.
 */
public class GagaXssServletFilter implements Filter {

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		chain.doFilter(new HttpServletRequestWrapper((HttpServletRequest) request) {

			@Override
			public String getParameter(String name) {
				String value = super.getParameter(name);
				return value == null ? null : HtmlUtils.htmlEscape(value);
			}

			@Override
			public String[] getParameterValues(String name) {
				String[] values = super.getParameterValues(name);
				return values == null ? null : escape(values);
			}

			@Override
			public Map<String, String[]> getParameterMap() {
				return super.getParameterMap().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> escape(e.getValue())));
			}
		}, response);
	}

	private static String[] escape(String[] values) {
		String[] escaped = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			escaped[i] = HtmlUtils.htmlEscape(values[i]);
		}
		return escaped;
	}
}
