/*
 * Stand-in for the gagaframework library, which no registry serves: only the members this program calls.
 */
package com.gagaframework.web.rest.client;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StringDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Jackson module that trims the strings of request JSON.
 */
public class GagaRequestStringTrim extends SimpleModule {

	private static final long serialVersionUID = 1L;

	public GagaRequestStringTrim() {
		addDeserializer(String.class, new StringDeserializer() {
			private static final long serialVersionUID = 1L;

			@Override
			public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
				String value = super.deserialize(p, ctxt);
				return value == null ? null : value.trim();
			}
		});
	}
}
