package com.renvolor.front.support.interceptor;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 상품 상세 인터셉터: 이 프로그램에는 상품 상세 화면이 없으므로 처리하지 않는다.
 */
@Component
public class TsfGoodsViewInterceptor extends HandlerInterceptorAdapter {

}
