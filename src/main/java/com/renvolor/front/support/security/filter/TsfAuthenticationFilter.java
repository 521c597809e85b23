/*
 * Turns the login form into an authentication request. A non-blank snsType marks an SNS login,
 * which is rewritten so loginId becomes snsType, a hyphen and snsJoinId, and the password field
 * becomes the email. Regular logins have their id and password trimmed instead. The resulting
 * token goes to the authentication manager, which TsfSecurityConfig points at
 * TsfAuthenticationProvider.
 */
package com.renvolor.front.support.security.filter;

import com.gagaframework.web.parameter.GagaMap;
import com.gagaframework.web.parameter.GagaParameterUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * 쇼핑몰의 로그인 필터.
 *
 */
public class TsfAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    private static final Logger log = LoggerFactory.getLogger(TsfAuthenticationFilter.class);

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException {
        GagaMap loginParams = GagaParameterUtil.getParameterMap(request);
        if (StringUtils.isNotBlank(loginParams.getString("snsType"))) {
            // Example: snsType "x" and snsJoinId "9" give loginId "x-9"; the provider later reads
            // the type from between the hyphens.
            loginParams.setString("loginId", loginParams.getString("snsType") + "-" + loginParams.getString("snsJoinId"));
            loginParams.setString("passwd", loginParams.getString("email"));
        } else {
            if (StringUtils.isNotBlank(loginParams.getString("loginId"))) {
                loginParams.setString("loginId", loginParams.getString("loginId").trim());
            }

            if (StringUtils.isNotBlank(loginParams.getString("passwd"))) {
                // Trimming applies to the password too, so leading or trailing spaces typed into
                // it never reach the encoder check.
                loginParams.setString("passwd", loginParams.getString("passwd").trim());
            }
        }
        log.debug("loginParams: {}", loginParams);

        UsernamePasswordAuthenticationToken authRequest = new UsernamePasswordAuthenticationToken(loginParams.getString("loginId"), loginParams.getString("passwd"));
        // Attaches request details from the inherited details source before authentication starts.
        setDetails(request, authRequest);

        return this.getAuthenticationManager().authenticate(authRequest);
    }

}
