/*
 * Looks up message text by code in the Spring MessageSource, using the locale bound to the current
 * request thread.
 */
package com.renvolor.core.support.message;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * <pre>
 * com.renvolor.core.support.message
 * TscMessageByLocale.java
 *
 * </pre>
 *
 * 현재 Locale의 메시지 조회 (messages.properties)
 */
@Component
public class TscMessageByLocale {

	@Autowired
	private MessageSource messageSource;

	public String getMessage(String code) {
		// No arguments are passed, so placeholders stay as written; with no default text given, an
		// unknown code makes Spring throw NoSuchMessageException.
		return messageSource.getMessage(code, null, LocaleContextHolder.getLocale());
	}

}
