/*
 * Keeps HTTP sessions in Redis through Spring Session, with a timeout of 1800 seconds (30 minutes)
 * of inactivity. Extending AbstractHttpSessionApplicationInitializer registers the session filter
 * with the servlet container. Session attributes are written as JSON through a Jackson mapper that
 * carries Spring Security's modules, which are loaded with the bean class loader that Spring hands
 * to setBeanClassLoader. The session cookie covers the whole site and holds the session ID without
 * Base64 encoding.
 */
package com.renvolor.front.support.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.security.jackson2.SecurityJackson2Modules;
import org.springframework.session.data.redis.config.ConfigureRedisAction;
import org.springframework.session.data.redis.config.annotation.web.http.EnableRedisHttpSession;
import org.springframework.session.web.context.AbstractHttpSessionApplicationInitializer;
import org.springframework.session.web.http.CookieSerializer;
import org.springframework.session.web.http.DefaultCookieSerializer;

/**
 * <pre>
 * com.renvolor.front.support.config
 * TsfRedisSessionConfig.java
 *
 * </pre>
 *
 */
@Configuration
@EnableRedisHttpSession(maxInactiveIntervalInSeconds=1800)
public class TsfRedisSessionConfig extends AbstractHttpSessionApplicationInitializer implements BeanClassLoaderAware {

	private ClassLoader classLoader;

	@Override
	public void setBeanClassLoader(ClassLoader classLoader) {
		// The mapper built below reads this loader, so the Security Jackson modules are loaded
		// through the same class loader as the beans.
		this.classLoader = classLoader;
	}

	/**
	 * Redis Keyspace 이벤트 설정을 하지 않음 (NO_OP)
	 *
	 * @return
	 */
	@Bean
	public static ConfigureRedisAction configureRedisAction() {
		// NO_OP stops Spring Session from sending a CONFIG command to turn on keyspace
		// notifications, so the Redis server must already be set up for any session-expiry events.
		return ConfigureRedisAction.NO_OP;
	}

	/**
	 * 세션을 Redis에 저장할 때 사용할 JSON RedisSerializer (Spring Security Jackson 모듈 등록)
	 *
	 * @return
	 */
	@Bean
	public RedisSerializer<Object> springSessionDefaultRedisSerializer() {
		// Spring Session uses a bean with this name in place of its default JDK serialization for
		// session attributes.
		return new GenericJackson2JsonRedisSerializer(objectMapper());
	}

	private ObjectMapper objectMapper() {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.registerModules(SecurityJackson2Modules.getModules(this.classLoader));

		return objectMapper;
	}

	// 세션 쿠키 값은 Base64 인코딩하지 않음

	@Bean
	public CookieSerializer cookieSerializer() {
		DefaultCookieSerializer serializer = new DefaultCookieSerializer();
		serializer.setCookiePath("/");
		// The cookie carries the raw session ID, not a Base64-encoded copy.
		serializer.setUseBase64Encoding(false);
		return serializer;
	}

}
