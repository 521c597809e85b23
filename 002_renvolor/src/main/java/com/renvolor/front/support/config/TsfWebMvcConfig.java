package com.renvolor.front.support.config;

import com.gagaframework.web.core.filter.GagaXssServletFilter;
import com.gagaframework.web.rest.client.GagaRequestStringTrim;
import com.renvolor.front.support.interceptor.TsfAflinkInterceptor;
import com.renvolor.front.support.interceptor.TsfDefaultInterceptor;
import com.renvolor.front.support.interceptor.TsfGoodsViewInterceptor;
import com.renvolor.front.support.interceptor.TsfLoginCheckInterceptor;
import com.renvolor.front.support.interceptor.TsfRememberMeInterceptor;
import com.renvolor.front.support.interceptor.TsfReturnUrlInterceptor;

import java.nio.charset.Charset;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.mobile.device.DeviceHandlerMethodArgumentResolver;
import org.springframework.mobile.device.DeviceResolverHandlerInterceptor;
import org.springframework.mobile.device.site.SitePreferenceHandlerInterceptor;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.multipart.support.MultipartFilter;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * <pre>
 * com.renvolor.front.support.config
 * TsfWebMvcConfig.java
 *
 * </pre>
 *
 */
@Configuration
public class TsfWebMvcConfig implements WebMvcConfigurer {

	@Autowired
	private TsfDefaultInterceptor defaultInterceptor;
	@Autowired
	private TsfAflinkInterceptor aflinkInterceptor;
	@Autowired
	private TsfReturnUrlInterceptor returnUrlInterceptor;
	@Autowired
	private TsfLoginCheckInterceptor loginCheckInterceptor;
	@Autowired
	private TsfGoodsViewInterceptor goodsViewInterceptor;
	@Autowired
	private TsfRememberMeInterceptor rememberMeInterceptor;

	/** Device/Site/Interceptor */
	@SuppressWarnings("unused")
	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// These paths skip the default, aflink and remember-me interceptors, but the return-URL
		// interceptor does not exclude them.
		String[] excludePathPatterns = {"/", "/index", "/signin/**", "/image/**", "/ux/**", "/error/**", "/data/**", "/login", "/logout"};

		// Device resolution runs first, so that the interceptors and views after it can read the
		// resolved device.
		registry.addInterceptor(deviceResolverHandlerInterceptor())
		        .order(0);					// Resolve and set device

		registry.addInterceptor(sitePreferenceHandlerInterceptor())
		        .order(1); 					// Resolve and set preferred site (site pref based on device or request param)

		// Default Interceptor
		registry.addInterceptor(defaultInterceptor).addPathPatterns("/**/*")
		        .excludePathPatterns(excludePathPatterns)					 // 관련 패스전부 /**/* 매핑
											.order(2);

		// Aflink Interceptor
		registry.addInterceptor(aflinkInterceptor).addPathPatterns("/**/form")
		        .excludePathPatterns(excludePathPatterns)						 // 관련 패스전부 /**/form 매핑
											.order(3);

		// RememberMe Interceptor
		registry.addInterceptor(rememberMeInterceptor).addPathPatterns("/**/form")
		    .excludePathPatterns(excludePathPatterns)						     	// 관련 패스전부 /**/form 매핑
											.order(4);

		// ReturnUrl Interceptor
		registry.addInterceptor(returnUrlInterceptor).addPathPatterns("/**/form")
											.order(10);													// 관련 패스전부 /**/form 매핑

		// LoginCheck Interceptor
		registry.addInterceptor(loginCheckInterceptor). addPathPatterns("/mypage/**", "/order/**", "/planning/reply/create", "/planning/vote/create", "/customer/wish/list/put")
														.order(20);

		// GoodsView Interceptor
		registry.addInterceptor(goodsViewInterceptor). addPathPatterns("/goods/detail/form")
														.order(30);
	}

	/** Device/Site/Interceptor */
	@Bean
	public DeviceResolverHandlerInterceptor deviceResolverHandlerInterceptor() {
		return new DeviceResolverHandlerInterceptor();
	}

	@Bean
	public SitePreferenceHandlerInterceptor sitePreferenceHandlerInterceptor() {
		return new SitePreferenceHandlerInterceptor();
	}

	/** Device/Site/ArgumentResolver */
	@Bean
	public DeviceHandlerMethodArgumentResolver deviceHandlerMethodArgumentResolver() {
		return new DeviceHandlerMethodArgumentResolver();
	}

	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
		argumentResolvers.add(deviceHandlerMethodArgumentResolver());
	}

	/** 요청 문자열 trim Bean */
	@Bean
	public GagaRequestStringTrim stringTrim() {
		return new GagaRequestStringTrim();
	}

	/** xss filter */
	@Bean
	public FilterRegistrationBean xssFilterRegistrationBean() {
		// Order 2 places the XSS filter after the multipart filter at order 1.
		FilterRegistrationBean filterRegistration = new FilterRegistrationBean();
		filterRegistration.setFilter(new GagaXssServletFilter());
		filterRegistration.setOrder(2);
		filterRegistration.addUrlPatterns("/*");
		return filterRegistration;
	}

	/** Spring MultipartFilter */
	@Bean
    public FilterRegistrationBean springMultipartRegistrationBean() {
		FilterRegistrationBean filterRegistration = new FilterRegistrationBean();
		filterRegistration.setName("springMultipartResolver");
		filterRegistration.setFilter(new MultipartFilter());
		// Multipart is parsed first and only for the upload paths, so the filters after it can
		// read the form fields.
		filterRegistration.setOrder(1);
		filterRegistration.addUrlPatterns("/common/file/upload/**", "/common/files/upload/**");

        return filterRegistration;
    }

	@Bean
	public RestTemplate restTemplate() {
		HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
		// Both the connect and read timeouts are in milliseconds: 300000 ms is 5 minutes.
		factory.setConnectTimeout(300000);
		factory.setReadTimeout(300000);
		RestTemplate restTemplate = new RestTemplate(factory);
		// The UTF-8 string converter is put at index 0 so that it wins over the default string
		// converter, which uses ISO-8859-1.
		restTemplate.getMessageConverters().add(0, new StringHttpMessageConverter(Charset.forName("UTF-8")));
		return restTemplate;
	}
}
