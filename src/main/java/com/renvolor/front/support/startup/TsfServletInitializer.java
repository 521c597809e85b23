package com.renvolor.front.support.startup;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

/**
 * tomcat 등에서 실행 시 필요
 * web.xml 설정을 대체한다.
 * Servlet 3.0+ 컨테이너를 사용하는 경우 배치
 */
public class TsfServletInitializer extends SpringBootServletInitializer {
	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
		// A WAR deployment loads the same configuration class as main, so both launch paths share
		// one setup.
		return application.sources(TsfApplication.class);
	}
}
