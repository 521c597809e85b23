/*
 * Stand-in for the gagaframework library, which no registry serves: only the members this program calls.
 */
package com.gagaframework.web.parameter;

import javax.servlet.http.HttpServletRequest;

public class GagaParameterUtil {

	/**
	 * The request's parameters, the first value of each.
	 */
	public static GagaMap getParameterMap(HttpServletRequest request) {
		GagaMap map = new GagaMap();
		request.getParameterMap().forEach((name, values) -> map.setString(name, values.length > 0 ? values[0] : null));
		return map;
	}
}
