/*
 * Stand-in for the gagaframework library, which no registry serves: only the members this program calls.
 */
package com.gagaframework.web.rest.server;

public enum GagaResponseStatus {

	SUCCESS(200), FAIL(900), BAD_REQUEST(400), FORBIDDEN(403), NOT_FOUND(404), INTERNAL_SERVER_ERROR(500);

	private final int code;

	GagaResponseStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
