/*
 * Wires Spring Security for the storefront: TsfAuthenticationFilter runs ahead of the standard
 * form-login filter and passes credentials through the authentication manager to
 * TsfAuthenticationProvider, with the outcome going to the login success or failure handler.
 * Static resource paths are skipped by security entirely, a few page paths are open to everyone,
 * CSRF protection is decided by a custom matcher, and logout goes through TsfLogoutSuccessHandler.
 */
package com.renvolor.front.support.security.config;

import com.gagaframework.web.security.GagaCsrfSecurityRequestMatcher;
import com.renvolor.front.support.security.TsfAuthenticationProvider;
import com.renvolor.front.support.security.filter.TsfAuthenticationFilter;
import com.renvolor.front.support.security.handler.TsfLoginFailureHandler;
import com.renvolor.front.support.security.handler.TsfLoginSuccessHandler;
import com.renvolor.front.support.security.handler.TsfLogoutSuccessHandler;
import com.renvolor.front.support.security.handler.TsfRememberMeSuccessHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * Security 설정 클래스
 *
 */
@Configuration
@EnableWebSecurity
public class TsfSecurityConfig extends WebSecurityConfigurerAdapter {

    /** 권한제한이 되지 않는 URL List */
    private static final String[] UNAUTHORIZED_RESOURCE_LIST = new String[] {
            "/*"
            , "/index"
            , "/signin/**"
    };

    /** security check 대상에서 제외할 URL list */
    private static final String[] UNSECURED_RESOURCE_LIST = new String[] {
            "/image/**"
            , "/ux/**"
            , "/data/**"
    };

    @Autowired
    private TsfAuthenticationProvider authenticationProvider;

    @Override
    protected void configure(HttpSecurity httpSecurity) throws Exception {
        // The custom filter sits before UsernamePasswordAuthenticationFilter so it reads the
        // request parameters, including the SNS ones, first; formLogin's parameter names match the
        // loginId and passwd keys that filter sets; frame options are disabled, so pages may be
        // shown inside frames.
        httpSecurity
                .addFilterBefore(authenticationFilter(), UsernamePasswordAuthenticationFilter.class)
                .authorizeRequests()
                    .antMatchers(UNAUTHORIZED_RESOURCE_LIST).permitAll()
                .and()
                    .formLogin()
                    .usernameParameter("loginId")
                    .passwordParameter("passwd")
                    .loginPage("/signin")
                    .loginProcessingUrl("/login")
                .and()
                    .logout()
                    .logoutRequestMatcher(new AntPathRequestMatcher("/logout"))
                    .logoutSuccessHandler(logoutSuccessHandler())
                .and()
                    .csrf()
                    .requireCsrfProtectionMatcher(requireCsrfProtectionMatcher())
                .and()
                    .exceptionHandling()
                    .accessDeniedPage("/403")
                .and()
                    .headers()
                    .frameOptions()
                    .disable()
                ;
    }

    @Override
    public void configure(WebSecurity webSecurity) throws Exception {
        webSecurity.ignoring().antMatchers(UNSECURED_RESOURCE_LIST);
    }

    @Bean
    public RequestMatcher requireCsrfProtectionMatcher() {
        // The matcher receives these three paths as its disable list, and the csrf setting above
        // uses this bean to decide which requests need a token.
        GagaCsrfSecurityRequestMatcher bean = new GagaCsrfSecurityRequestMatcher();
        bean.setDisableUrls(new String[] {
                "/"
                , "/index"
                , "/customer/post/find/form"
        });

        return bean;
    }

    @Override
    public void configure(AuthenticationManagerBuilder auth) throws Exception {
        // Registers the provider, so the manager returned by authenticationManagerBean delegates
        // authentication to it.
        auth.authenticationProvider(authenticationProvider);
    }

    /**
     * Bean 설정.
     */
    @Bean
    public TsfLoginSuccessHandler loginSuccessHandler() {
        return new TsfLoginSuccessHandler();
    }

    @Bean
    public TsfLoginFailureHandler loginFailureHandler() {
        return new TsfLoginFailureHandler();
    }

    @Bean
    public TsfLogoutSuccessHandler logoutSuccessHandler() {
        return new TsfLogoutSuccessHandler();
    }

    @Bean
    public TsfRememberMeSuccessHandler rememberMeSuccessHandler() {
        return new TsfRememberMeSuccessHandler();
    }

    /**
     * 시큐리티 필터 설정.
     */
    public TsfAuthenticationFilter authenticationFilter() throws Exception {
        // Not a bean, so each call builds a new filter; it is called from configure(HttpSecurity),
        // and its manager and handlers are set here because the filter is created outside
        // formLogin.
        TsfAuthenticationFilter filter = new TsfAuthenticationFilter();
        filter.setAuthenticationManager(authenticationManagerBean());
        filter.setAuthenticationSuccessHandler(loginSuccessHandler());
        filter.setAuthenticationFailureHandler(loginFailureHandler());

        return filter;

    }

}
