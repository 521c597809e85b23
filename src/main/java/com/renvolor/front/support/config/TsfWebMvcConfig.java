/*
 * Wires the web layer: handler interceptors with their path patterns and order, the Device
 * argument resolver, two servlet filters and a shared RestTemplate. Interceptors run by ascending
 * order and a preHandle returning false stops the rest, so device detection runs first, then the
 * default, AFLINK and remember-me interceptors, then the return-URL cookie, the login check and
 * finally the goods view hook. Filter order is a separate chain: the multipart filter (1) runs
 * before the XSS filter (2).
 */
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
 * NAME : TsfWebMvcConfig.java 
 * DESC : 인터셉터, 각종 리졸버 설정 클래스
 * </pre>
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

	/**
	 * Example: GET /mypage/order/form with no session but a remember-me cookie passes order 2, is
	 * logged in at order 4, which returns false, so orders 10 and 20 never see that request.
	 * Without the cookie, order 10 stores the return URL and order 20 redirects to /signin. The
	 * exclude list applies only to orders 2 to 4.
	 */
	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// 기본/AFLINK/Remember me 인터셉터에서 제외할 패턴 설정
		String[] excludePathPatterns = new String[] { "/", "/index", "/signin/**", "/image/**", "/ux/**", "/error/**", "/data/**", "/login", "/logout" };

        // 디바이스(mobile/tablet/normal) 판별 인터셉트
        registry.addInterceptor(deviceResolverHandlerInterceptor()).order(0);

        // 디바이스 전환 가능 옵션
        registry.addInterceptor(sitePreferenceHandlerInterceptor()).order(1);

		// 기본 셋 설정 및 재문, 캠페인 추출 Default 실행 URL Mapping 체크
		registry.addInterceptor(defaultInterceptor)
				.addPathPatterns("/**/*")
				.excludePathPatterns(excludePathPatterns)
				.order(2);

		// AFLINK 시 로그인 처리 및 리턴
		registry.addInterceptor(aflinkInterceptor)
				.addPathPatterns("/**/form")
				.excludePathPatterns(excludePathPatterns)
				.order(3);

		// 인터셉터에서 Remember me 확인
		registry.addInterceptor(rememberMeInterceptor)
				.addPathPatterns("/**/form")
				.excludePathPatterns(excludePathPatterns)
				.order(4);

		// 로그인 체크를 위한 returnURL 을 TsfReturnUrlInterceptor 인터셉터를 이용하여 세션에 저장해 놓기 위한 설정
		// FORM 화면 진입시에만 적용
		registry.addInterceptor(returnUrlInterceptor)
				.addPathPatterns("/**/form")
				.order(10);

		// 로그인 여부 체크를 위해 로그인 체크 인터셉터를 추가
		registry.addInterceptor(loginCheckInterceptor)
				.addPathPatterns("/mypage/**", "/order/**", "/callcenter/onetoone/**", "/callcenter/goods/**", "/planning/reply/create", "/planning/vote/create", "/customer/wish/list/put")
				.order(20);

		// 일반 상세화면 진입시 최근 본 상품/팀또 관리를 위해 인터셉터 적용
		registry.addInterceptor(goodsViewInterceptor)
				.addPathPatterns("/goods/detail/form")
				.order(30);

	}

	@Bean
	public DeviceResolverHandlerInterceptor deviceResolverHandlerInterceptor() {
	    return new DeviceResolverHandlerInterceptor();
	}

	@Bean
	public SitePreferenceHandlerInterceptor sitePreferenceHandlerInterceptor() {
	    return new SitePreferenceHandlerInterceptor();
	}

	@Bean
	public DeviceHandlerMethodArgumentResolver deviceHandlerMethodArgumentResolver() {
	    return new DeviceHandlerMethodArgumentResolver();
	}

    @Override
    public void addArgumentResolvers(final List<HandlerMethodArgumentResolver> argumentResolvers) {
    	// Lets handler methods declare a Device parameter; inside this @Configuration class the
    	// call returns the singleton bean, not a new resolver.
    	argumentResolvers.add(deviceHandlerMethodArgumentResolver());
    }

    @Bean
    public GagaRequestStringTrim stringTrim() {
        return new GagaRequestStringTrim();
    }

    /**
     * XSS 필터 등록 (전체 URL)
     */
    @Bean
    public FilterRegistrationBean xssFilterRegistrationBean() {
    	FilterRegistrationBean bean = new FilterRegistrationBean();
        bean.setFilter(new GagaXssServletFilter());
        // Lower order runs earlier in the servlet filter chain, so on the upload URLs the
        // multipart filter (order 1) has already parsed the body when this filter runs.
        bean.setOrder(2);
        bean.addUrlPatterns("/*");
        return bean;
    }

    /**
     * Multipart 필터 등록 (파일 업로드 URL)
     */
    @Bean
    public FilterRegistrationBean springMultipartRegistrationBean() {
    	FilterRegistrationBean bean = new FilterRegistrationBean();
        bean.setName("springMultipartResolver");
        bean.setFilter(new MultipartFilter());
        bean.setOrder(1);
        // Only these upload paths get multipart parsing from this filter.
        bean.addUrlPatterns("/common/file/upload/*", "/common/files/upload/*");
        return bean;
    }

	@Bean 
	public RestTemplate restTemplate() { 
		HttpComponentsClientHttpRequestFactory httpRequestFactory = new HttpComponentsClientHttpRequestFactory(); 
		// Both timeouts are in milliseconds: 300 * 1000 = 300000 ms, five minutes each.
		httpRequestFactory.setConnectTimeout(300 * 1000);
		httpRequestFactory.setReadTimeout(300 * 1000);
		
		RestTemplate restTemplate = new RestTemplate(httpRequestFactory); 
		// Inserted at index 0 so it is chosen before the default String converter, whose default
		// charset is ISO-8859-1; String bodies are then read and written as UTF-8.
		restTemplate.getMessageConverters().add(0, new StringHttpMessageConverter(Charset.forName("UTF-8"))); 
		
		return restTemplate; 
	}
}
