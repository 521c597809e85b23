/*
 * Works as controller advice: it adds shared values to the model of each advised request, trims
 * bound strings, and turns exceptions into GagaResponse bodies with status codes or a forward to
 * an error page. Model values come from the injected Environment, from TsfSession and from
 * TsfConstants. Every handler except the forbidden and forward ones first logs through
 * errorLogging, which logs the root cause. Public helpers build success or failure responses, run
 * group-based Bean Validation that throws GagaRestException on a violation, and pick a web or
 * mobile view name from the current request's device, site preference and cookie.
 */
package com.renvolor.front.support.controller;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.gagaframework.web.rest.exception.GagaRestException;
import com.gagaframework.web.rest.server.GagaResponse;
import com.gagaframework.web.rest.server.GagaResponseStatus;
import com.gagaframework.web.util.GagaCookieUtil;
import com.renvolor.core.support.message.TscMessageByLocale;
import com.renvolor.front.support.env.TsfConstants;
import com.renvolor.front.support.security.session.TsfSession;
import com.renvolor.persistence.domain.Login;

import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.ibatis.binding.BindingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.TypeMismatchException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.propertyeditors.StringTrimmerEditor;
import org.springframework.core.env.Environment;
import org.springframework.mobile.device.Device;
import org.springframework.mobile.device.DeviceUtils;
import org.springframework.mobile.device.site.SitePreference;
import org.springframework.mobile.device.site.SitePreferenceUtils;
import org.springframework.mobile.device.util.ResolverUtils;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.util.Assert;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 컨트롤러 공통 컨트롤러.
 *
 */
@ControllerAdvice
public class TsfBaseController {

    private static final Logger log = LoggerFactory.getLogger(TsfBaseController.class);

    /**
     * Exposed unchanged to views as the "env" model attribute.
     */
    @Autowired
    private Environment env;
    /**
     * Turns validation message keys into text in customValidation.
     */
    @Autowired
    private TscMessageByLocale message;

    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // Trims every bound String and turns an all-blank result into null, e.g. "  abc " becomes
        // "abc" and "   " becomes null.
        binder.registerCustomEditor(String.class, new StringTrimmerEditor(true));
    }

    @ModelAttribute("env")
    public Environment getEnvironment() {
        return env;
    }

    /**
     * Like the other model attributes, this runs for each advised request, so the session is read
     * even when the view never uses the value.
     */
    @ModelAttribute("sessionInfo")
    public Login getSession() {
        return TsfSession.getInfo();
    }

    @ModelAttribute("frontGb")
    public String getFrontGb() {
        return TsfSession.getFrontGb();
    }

    @ModelAttribute("snsLoginPrefix")
    public String getSnsLoginPrefix() {
        return TsfConstants.SNSLOGIN_PREFIX;
    }

    // 앱 관련 세션 값을 모델에 추가.
    @ModelAttribute("osType")
    public String getOsType() {
        return TsfSession.getAttribute("osType");
    }

    @ModelAttribute("isApp")
    public String isApp() {
        return TsfSession.getAttribute("isApp");
    }

    @ModelAttribute("appName")
    public String getAppName() {
        return TsfSession.getAttribute("appName");
    }

    @ModelAttribute("appVersion")
    public String getAppVersion() {
        return TsfSession.getAttribute("appVersion");
    }

    @ModelAttribute("deviceToken")
    public String getDeviceToken() {
        return TsfSession.getAttribute("deviceToken");
    }

    /**
     * Success body with the fixed message "SUCCESS"; the overload below differs only by taking the
     * message from the caller.
     */
    @ResponseBody
    public GagaResponse ok() {

        return GagaResponse.of(GagaResponseStatus.SUCCESS.getCode(), "SUCCESS");
    }

    @ResponseBody
    public GagaResponse ok(String message) {

        return GagaResponse.of(GagaResponseStatus.SUCCESS.getCode(), message);
    }

    /**
     * Always uses the FAIL code, not one of the specific codes the exception handlers use.
     */
    @ResponseBody
    public GagaResponse error(String message) {

        return GagaResponse.error(GagaResponseStatus.FAIL.getCode(), message);
    }

    /**
     * Not logged, unlike the other JSON handlers; the exception's own message is returned with the
     * FORBIDDEN code.
     */
    @ExceptionHandler(value = { AccessDeniedException.class })
    @ResponseBody
    public GagaResponse handleForbidden(Exception e) {

        return GagaResponse.error(GagaResponseStatus.FORBIDDEN.getCode(), e.getMessage());
    }


    /**
     * Covers values that cannot be converted to the parameter type, such as text for a numeric
     * parameter, and returns BAD_REQUEST after logging.
     */
    @ExceptionHandler(value = { TypeMismatchException.class })
    @ResponseBody
    public GagaResponse handleBadRequestException(Exception e) {

        errorLogging(e);
        return GagaResponse.error(GagaResponseStatus.BAD_REQUEST.getCode(), e.getMessage());
    }


    @ExceptionHandler(value = { MissingServletRequestParameterException.class })
    @ResponseBody
    public GagaResponse handleRequestParameterException(MissingServletRequestParameterException e) {

        errorLogging(e);
        return GagaResponse.error(GagaResponseStatus.BAD_REQUEST.getCode(), e.getMessage());
    }


    /**
     * Spring picks the closest matching handler, so these two types land here rather than in the
     * Throwable handler below; they are not logged, and the request goes to the /error/500 path
     * instead of getting a JSON body.
     */
    @ExceptionHandler({HttpRequestMethodNotSupportedException.class, SQLRecoverableException.class})
    public String handleException(Exception e){

        return "forward:/error/500";
    }

    /**
     * Catch-all for anything no more specific handler takes; it logs first and then builds the
     * body from the root cause.
     */
    @ExceptionHandler(value = { Throwable.class })
    @ResponseBody
    public GagaResponse handleException(Throwable throwable) {

        errorLogging(throwable);

        // The null check keeps the original throwable when no root cause is returned.
        Throwable rootCause = ExceptionUtils.getRootCause(throwable);
        if (rootCause != null) {
            throwable = rootCause;
        }

        // SQL, MyBatis binding and Jackson mapping failures get a fixed generic message, so their
        // detail text is not put in the response.
        if (throwable instanceof SQLException || throwable instanceof BindingException || throwable instanceof JsonMappingException) {

            return GagaResponse.error(GagaResponseStatus.INTERNAL_SERVER_ERROR.getCode(), "데이터 처리중 에러가 발생하였습니다. 시스템 관리자에게 문의하세요.");
        }

        // Any other error returns the root cause's own message, which may be null.
        return GagaResponse.error(GagaResponseStatus.INTERNAL_SERVER_ERROR.getCode(), throwable.getMessage());
    }

    /**
     * Logs the root cause, using its message as the log text or "ERROR" when that message is null.
     */
    private void errorLogging(Throwable throwable) {

        // The root-cause walk only happens when error logging is enabled.
        if (log.isErrorEnabled()) {
            Throwable rootCause = ExceptionUtils.getRootCause(throwable);
            if (rootCause != null) {
                throwable = rootCause;
            }
            if (throwable.getMessage() != null) {
                log.error(throwable.getMessage(), throwable);
            } else {
                log.error("ERROR", throwable);
            }
        }
    }


    @ExceptionHandler(value = { MethodArgumentNotValidException.class })
    @ResponseBody
    public Object processValidationError(MethodArgumentNotValidException ex) {

        // Only the first field error is reported, or the first global (class-level) error when
        // there is no field error; a binding result always holds at least one error when this
        // exception is thrown.
        ObjectError objectError = ex.getBindingResult().hasFieldErrors() ? ex.getBindingResult().getFieldError() : ex.getBindingResult().getGlobalError();

        // A validation failure is reported with the INTERNAL_SERVER_ERROR code and the
        // constraint's default message.
        GagaResponse error = GagaResponse.error(GagaResponseStatus.INTERNAL_SERVER_ERROR.getCode(), objectError.getDefaultMessage());
        if (objectError instanceof FieldError) {
            // Only a field error has a field name, which is passed back as the required key; a
            // global error leaves it unset.
            error.getError().setRequiredKey(((FieldError) objectError).getField());
        }
        return error;
    }

    /**
     * Validates the object against one group; with no violations it returns normally, otherwise it
     * throws on the first one.
     */
    public void customValidation(Object clazz, Class<?> groupClass) {

        // A new factory is built on each call and is not closed here.
        ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
        Validator validator = factory.getValidator();
        Set<ConstraintViolation<Object>> violations = validator.validate(clazz, groupClass);
        // The loop body throws, so at most one violation is reported, and which one depends on the
        // set's iteration order.
        for (Iterator<ConstraintViolation<Object>> iterator = violations.iterator(); iterator.hasNext();) {
            ConstraintViolation<?> error = iterator.next();
            String validationMessage = error.getMessage();
            // A template left unresolved, such as "{a.b}", loses its braces and becomes "a.b",
            // which is then looked up through TscMessageByLocale.
            validationMessage = StringUtils.removeStart(validationMessage, "{");
            validationMessage = StringUtils.removeEnd(validationMessage, "}");
            throw new GagaRestException(GagaResponseStatus.FAIL.getCode(), message.getMessage(validationMessage));
        }
    }

    /**
     * Maps a base name to a device view, e.g. "order/list" becomes "web/order/listWeb" on a normal
     * device and "mob/order/listMob" on a mobile one.
     */
    public String getDeviceViewName(String viewName) {

        RequestAttributes attrs = RequestContextHolder.getRequestAttributes();
        // Needs a servlet request bound to the current thread; otherwise Assert throws
        // IllegalArgumentException.
        Assert.isInstanceOf(ServletRequestAttributes.class, attrs);
        HttpServletRequest request = ((ServletRequestAttributes) attrs).getRequest();

        Device device = DeviceUtils.getCurrentDevice(request);
        SitePreference sitePreference = SitePreferenceUtils.getCurrentSitePreference(request);
        String resolvedViewName = viewName;

        // If none of the normal, mobile or tablet checks match, the name passes through unchanged.
        if (ResolverUtils.isNormal(device, sitePreference)) {

            resolvedViewName = new StringBuilder("web/").append(viewName).append("Web").toString();
        } else if (ResolverUtils.isMobile(device, sitePreference)) {

            // A site-preference cookie of "normal" forces the web view even on mobile or tablet
            // devices; the tablet branch below repeats this rule.
            if (GagaCookieUtil.getCookie(request, "st24ck_site_preference").equals(SitePreference.NORMAL.toString().toLowerCase())) {
                resolvedViewName = new StringBuilder("web/").append(viewName).append("Web").toString();
            } else {
                resolvedViewName = new StringBuilder("mob/").append(viewName).append("Mob").toString();
            }
        } else if (ResolverUtils.isTablet(device, sitePreference)) {

            if (GagaCookieUtil.getCookie(request, "st24ck_site_preference").equals(SitePreference.NORMAL.toString().toLowerCase())) {
                resolvedViewName = new StringBuilder("web/").append(viewName).append("Web").toString();
            } else {
                resolvedViewName = new StringBuilder("mob/").append(viewName).append("Mob").toString();
            }

        }

        log.debug("resolvedViewName: {}", resolvedViewName);

        return stripTrailingSlash(resolvedViewName);
    }

    private String stripTrailingSlash(String viewName) {

        // Removes only one slash, e.g. "a//" becomes "a/"; the web and mobile names end in "Web"
        // or "Mob", so only a name passed through unchanged can end this way.
        if (viewName.endsWith("//")) {
            return viewName.substring(0, viewName.length() - 1);
        }
        return viewName;
    }

}
