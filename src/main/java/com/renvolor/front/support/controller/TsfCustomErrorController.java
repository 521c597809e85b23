/*
 * Registers as Spring Boot's ErrorController and reports "/error" as the path used for error
 * handling.
 */
package com.renvolor.front.support.controller;

import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.stereotype.Controller;

/**
 * 오류발생시 error 페이지로 리턴.
 *
 */
@Controller
public class TsfCustomErrorController implements ErrorController {

    @Override
    public String getErrorPath() {
        return "/error";
    }
}
