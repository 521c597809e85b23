/*
 * Stand-in for the gagaframework library, which no registry serves: only the members this program calls.
 */
package com.gagaframework.web.rest.server;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A REST answer: its code, its message and, for an error, the error's detail.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GagaResponse {

	private final int code;
	private final String message;
	private final Error error;

	private GagaResponse(int code, String message, Error error) {
		this.code = code;
		this.message = message;
		this.error = error;
	}

	public static GagaResponse of(int code, String message) {
		return new GagaResponse(code, message, null);
	}

	public static GagaResponse error(int code, String message) {
		return new GagaResponse(code, message, new Error());
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Error getError() {
		return error;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class Error {

		private String requiredKey;

		public String getRequiredKey() {
			return requiredKey;
		}

		public void setRequiredKey(String requiredKey) {
			this.requiredKey = requiredKey;
		}
	}
}
