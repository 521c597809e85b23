/*
 * Bootstraps the Spring Boot application: it scans both the framework and the application packages
 * for beans, enables caching, and excludes automatic DataSource and DataSource transaction manager
 * setup, so auto-configuration creates neither. After the beans are built, initApplication logs
 * the active profiles and reports when none or more than one is active. main starts it standalone,
 * and TsfServletInitializer points a servlet container at the same class.
 */
package com.renvolor.front.support.startup;

import java.io.IOException;
import java.util.Arrays;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceTransactionManagerAutoConfiguration;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

/**
 * main application
 * ComponentScan을 사용하여 웹, 환경 설정 및 Bean을 로드한다.
 * 
 */
@Configuration
@EnableCaching
@EnableAutoConfiguration(exclude = { DataSourceTransactionManagerAutoConfiguration.class, DataSourceAutoConfiguration.class }) // auto configuration setting
@ComponentScan(basePackages = { "com.gagaframework", "com.renvolor" }) // auto scanning packages
public class TsfApplication {

	private static final Logger log = LoggerFactory.getLogger(TsfApplication.class);

	@Autowired
	private Environment env;

	// Runs once after injection, so env is already set when the profiles are read.
	@PostConstruct
	public void initApplication() throws IOException {
		log.info("Running with Spring Profiles: {}", Arrays.toString(env.getActiveProfiles()));
		// Both checks only log; a missing or multiple profile setup never stops startup.
		if (env.getActiveProfiles().length == 0) {
			log.warn("No spring profile configured, running with default configuration.");
		} else if (env.getActiveProfiles().length > 1) {
			log.error("You have misconfigured your application! It should not run "
					+ "with both Spring Profiles at the same time.");
		}
	}

	public static void main(String[] args) {
		/* start application */
		SpringApplication.run(TsfApplication.class, args);
	}
}
