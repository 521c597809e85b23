/*
 * Stand-in for the gagaframework library, which no registry serves: only the members this program calls.
 */
package com.gagaframework.web.rest.exception;

public class GagaRestException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public GagaRestException(int code, String message) {
		super(message);
	}
}
