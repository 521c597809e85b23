/*
 * An AuthenticationException subtype that adds nothing but its type, carrying a message and an
 * optional cause like its parent.
 */
package com.renvolor.front.support.exception;

import org.springframework.security.core.AuthenticationException;

public class TsfEmailDuplicationException extends AuthenticationException {
    public TsfEmailDuplicationException(String msg) {
        super(msg);
    }

    public TsfEmailDuplicationException(String msg, Throwable t) {
        super(msg, t);
    }
}
