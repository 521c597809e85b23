/*
 * An AuthenticationException subtype with only a message and an optional cause, so checks can
 * single it out by type.
 */
package com.renvolor.front.support.exception;

import org.springframework.security.core.AuthenticationException;

public class TsfSecedeAccountException extends AuthenticationException {
    public TsfSecedeAccountException(String msg) {
        super(msg);
    }

    public TsfSecedeAccountException(String msg, Throwable t) {
        super(msg, t);
    }
}
