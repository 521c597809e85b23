/*
 * Records request details and, on every handled request before the controller runs, reads the
 * User-Agent header to store the client's OS type and app identity as session attributes through
 * TsfSession. preHandle logs the parts of the request URL, calls setAppInfo, then returns the
 * adapter's result, while postHandle does nothing. isHttpsPage is a separate check that decides
 * whether a plain-http request on an SSL server targets a path that must switch to https.
 */
package com.renvolor.front.support.interceptor;

import com.gagaframework.web.util.GagaStringUtil;
import com.renvolor.front.support.security.session.TsfSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

@Component
public class TsfDefaultInterceptor extends HandlerInterceptorAdapter {

    private static final Logger log = LoggerFactory.getLogger(TsfDefaultInterceptor.class);
    /**
     * Marker searched for in the User-Agent; it is written in lower case because the header is
     * lower-cased before the search.
     */
    private static final String APP_PREFIX = "style24@";

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        log.info("request.isSecure(): [{}]", request.isSecure());
        log.info("request.getServerName(): [{}]", request.getServerName());
        log.info("request.getRequestURI(): [{}]", request.getRequestURI());
        log.info("request.getRequestURL(): [{}]", request.getRequestURL());
        log.info("request.getQueryString(): [{}]", request.getQueryString());

        // Runs before the handler so the session attributes are already set when controllers read
        // them.
        setAppInfo(request);

        return super.preHandle(request, response, handler);
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {

    }

    /**
     * https로 전환해야 하는 페이지인지 여부를 판별.
     */
    private boolean isHttpsPage(boolean isSslServer, String requestUrl, String requestUri) {

        // SSL을 사용하는 페이지 리스트.
        String[] httpsUrls = { "/customer", "/mypage", "/order" };

        // Gives true only when the server uses SSL, the URL is not already https, and the URI
        // starts with a listed prefix; for example "/mypage/info" over http gives true, and
        // because this is a plain prefix match "/orders" also matches "/order".
        if (isSslServer && !requestUrl.startsWith("https://")) {

            for (String httpsUrl : httpsUrls) {
                log.debug("requestUri: {}, httpsUrl: {}", requestUri, httpsUrl);

                if (requestUri.startsWith(httpsUrl)) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return false;
    }
    /**
     * APP 정보 세팅.
     *
     */
    private void setAppInfo(HttpServletRequest request) {
        //APP 정보 추출 및 저장
        String userAgent = request.getHeader("User-Agent").toLowerCase();
        log.debug("userAgent: [{}]", userAgent);
        int offset;

        //OS 명 저장
        if (userAgent.indexOf("iphone") > -1 || userAgent.indexOf("ipod") > -1 || userAgent.indexOf("ipad") > -1) {
            TsfSession.setAttribute("osType", "I");
        }
        else if (userAgent.indexOf("android") > -1) {
            TsfSession.setAttribute("osType", "A");
        }

        //APP 정보 처리 및 저장
        offset = userAgent.lastIndexOf(APP_PREFIX);
        if (offset > 0) {
            TsfSession.setAttribute("isApp", "true");

            String strAppInfo = GagaStringUtil.replace(userAgent.substring(offset), APP_PREFIX, "");
            String[] arrApp = strAppInfo.split("_");
            if (arrApp != null) {
                int cnt = 0;
                for (String oneData : arrApp) {
                    if (cnt == 0) {
                        TsfSession.setAttribute("appName", oneData);
                    } else if (cnt == 1) {
                        TsfSession.setAttribute("appVersion", oneData);
                    }
                    cnt++;
                }
            }
        } else {
            TsfSession.setAttribute("isApp", "false");
        }

    }

}
