/*
 * Stand-in for the gagaframework library, which no registry serves: only the members this program calls.
 */
package com.gagaframework.web.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gagaframework.web.parameter.GagaMap;

public class GagaStringUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static String replace(String text, String search, String replacement) {
		return text == null ? null : text.replace(search, replacement);
	}

	/**
	 * Writes the map as the response's UTF-8 JSON body.
	 */
	public static void write(HttpServletResponse response, GagaMap map) throws IOException {
		response.setContentType("application/json");
		response.setCharacterEncoding(StandardCharsets.UTF_8.name());
		response.getWriter().write(MAPPER.writeValueAsString(map));
		response.getWriter().flush();
	}
}
