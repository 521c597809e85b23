/*
 * Holds a customer's Login and granted authorities for the session; reading the JSON back goes
 * through the @JsonCreator constructor, whose property names must match the getters.
 */
package com.renvolor.front.support.security;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renvolor.persistence.domain.Login;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

/**
 * 로그인 계정 정보와 권한.
 * 세션(Redis, JSON)에 저장되므로 Jackson 으로 다시 읽을 수 있어야 한다.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TsfLoginDetails {

	private final Login loginInfo;

	private final Collection<? extends GrantedAuthority> authorities;

	@JsonCreator
	public TsfLoginDetails(@JsonProperty("loginInfo") Login loginInfo, @JsonProperty("authorities") Collection<? extends GrantedAuthority> authorities) {
		this.loginInfo = loginInfo;
		this.authorities = authorities;
	}

	public Login getLoginInfo() {
		return loginInfo;
	}

	public boolean isLogin() {
		// A null Login counts as not logged in.
		return loginInfo != null;
	}

	public Collection<? extends GrantedAuthority> getAuthorities() {
		return authorities;
	}

	/** 회원번호 */
	public String getUsername() {
		// Returns the customer number as text, e.g. 1024 gives "1024"; call it only when isLogin
		// is true, since it reads loginInfo directly.
		return String.valueOf(loginInfo.getCustNo());
	}
}
