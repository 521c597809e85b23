/*
 * An AuthenticationException subtype with only a message and an optional cause, so checks can
 * single it out by type.
 */
package com.renvolor.front.support.exception;

import org.springframework.security.core.AuthenticationException;

public class TsfDormantAccountException extends AuthenticationException {
    public TsfDormantAccountException(String msg) {
        super(msg);
    }

    public TsfDormantAccountException(String msg, Throwable t) {
        super(msg, t);
    }
}
