/*
 * Stand-in for the gagaframework library, which no registry serves: only the members this program calls.
 */
package com.gagaframework.web.parameter;

import java.util.LinkedHashMap;

/**
 * A map of String to Object, serialised as a plain JSON object.
 */
public class GagaMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public void set(String key, Object value) {
		put(key, value);
	}

	public void setString(String key, String value) {
		put(key, value);
	}

	/**
	 * @return the value as text, or null when absent
	 */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}
}
