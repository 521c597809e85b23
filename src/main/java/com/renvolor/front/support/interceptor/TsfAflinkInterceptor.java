package com.renvolor.front.support.interceptor;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 제휴 링크(AFLINK) 인터셉터: 이 프로그램에는 제휴 링크 요청이 없으므로 처리하지 않는다.
 */
@Component
public class TsfAflinkInterceptor extends HandlerInterceptorAdapter {

}
