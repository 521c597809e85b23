/*
 * Authenticates a login by loading the customer's record through TsfLoginService and rejecting it,
 * in a fixed order, for an unknown id, a locked account, a wrong password or an SNS email already
 * held by a regular account, then for a dormant or withdrawn status. An id that carries the SNS
 * prefix is an SNS login, and its credential field holds an email rather than a password. On
 * success it returns a token whose principal is the customer number, whose single authority is the
 * customer's custGb, and whose details carry the loaded Login.
 */
package com.renvolor.front.support.security;

import com.gagaframework.web.security.GagaPasswordEncoder;
import com.gagaframework.web.util.GagaStringUtil;
import com.renvolor.core.support.message.TscMessageByLocale;
import com.renvolor.front.biz.service.TsfLoginService;
import com.renvolor.front.support.env.TsfConstants;
import com.renvolor.front.support.exception.TsfDormantAccountException;
import com.renvolor.front.support.exception.TsfEmailDuplicationException;
import com.renvolor.front.support.exception.TsfLockedAccountException;
import com.renvolor.front.support.exception.TsfSecedeAccountException;
import com.renvolor.persistence.domain.Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;

/**
 * 쇼핑몰의 로그인 인증 로직 구현
 *
 */
@Component
public class TsfAuthenticationProvider implements AuthenticationProvider {

    private static final Logger log = LoggerFactory.getLogger(TsfAuthenticationProvider.class);

    @Autowired
    private TsfLoginService loginService;

    @Autowired
    private TscMessageByLocale message;

    @Autowired
    private GagaPasswordEncoder passwordEncoder;


    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {

        String loginId = authentication.getName();
        String passwd = authentication.getCredentials().toString();
        log.info("loginId: {}", loginId);

        Login loginParam = new Login();

        // SNS Login 여부 판단
        if (loginId.startsWith(TsfConstants.SNSLOGIN_PREFIX)) {
            // For SNS ids, custId is the id with the prefix removed and snsType is the text
            // between the first and last hyphen, so the id needs at least two hyphens; for "a-b-c"
            // the type is "b".
            loginParam.setCustId(GagaStringUtil.replace(loginId, TsfConstants.SNSLOGIN_PREFIX, ""));
            loginParam.setSnsType(loginId.substring(loginId.indexOf("-", 0) + 1, loginId.lastIndexOf("-")));
            // TsfAuthenticationFilter puts the SNS email into the password field, so it is matched
            // here as an email.
            loginParam.setEmail(passwd);
        } else {
            loginParam.setCustId(loginId);
        }

        //로그인 처리시 필요 정보 취득
        Login loginInfo = loginService.getLoginCheckInfo(loginParam);
        log.debug("loginInfo: {}", loginInfo);

        if (loginInfo == null) {
            log.debug(String.format("Customer with ID=%s was not found!", loginId));
            throw new UsernameNotFoundException(message.getMessage("LOGN_0001"));
        }

        // 로그인 실패 횟수가 5회인 경우
        if (loginInfo.getLoginFailCnt() == 5) {
            throw new TsfLockedAccountException(message.getMessage("LOGN_0005"));
        }

        if (!loginId.startsWith(TsfConstants.SNSLOGIN_PREFIX)) {
            // 비밀번호 체크.
            boolean isMatch = passwordEncoder.matches(passwd, loginInfo.getPasswd());
            log.debug("isMatch: {}", isMatch);

            if (!isMatch) {
                // 도메인에서 입력한 비밀번호가 일치하지 않은 경우
                throw new BadCredentialsException(message.getMessage("LOGN_0002"));
            }
        } else {
            //등록된 non-sns 계정이 있는 상태에서 sns 계정으로 로그인 처리할 경우 이미 등록된 계정으로 로그인처리하라는 메세지를 반환한다.
            if ( StringUtils.isBlank(loginInfo.getSnsType()) && passwd.equals( loginInfo.getEmail() ) ) {
                throw new TsfEmailDuplicationException(message.getMessage("LOGN_0008"));
            }
        }

        // 휴면회원인 경우
        if (loginInfo.getCustStat().equals("20")) {
            throw new TsfDormantAccountException(message.getMessage("LOGN_0006"));
        }

        // 탈퇴회원인 경우
        if (loginInfo.getCustStat().equals("30")) {
            throw new TsfSecedeAccountException(message.getMessage("LOGN_0007"));
        }

        List<SimpleGrantedAuthority> authorities = new ArrayList<SimpleGrantedAuthority>();
        authorities.add(new SimpleGrantedAuthority(loginInfo.getCustGb()));

        // The principal is the customer number rather than the typed login id, and the credentials
        // are the stored hash from the record.
        UsernamePasswordAuthenticationToken authToken = new UsernamePasswordAuthenticationToken(loginInfo.getCustNo(), loginInfo.getPasswd(), authorities);
        authToken.setDetails(new TsfLoginDetails(loginInfo, authorities));

        return authToken;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Accepts UsernamePasswordAuthenticationToken and its subclasses, which is the type
        // TsfAuthenticationFilter builds.
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }

}
