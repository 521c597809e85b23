/*
 * Serves the container's error forward, the root path and the sign-in page. The error handler
 * reads the standard servlet error attributes. A 404 that came from a path starting with "/m"
 * redirects to "/", any other 404 shows the device error view with status 404, and every other
 * case shows the same view with status 500. Detailed messages are added only under the locd, locp
 * or dev profiles. Sign-in sends logged-in users home and otherwise shows the message of the last
 * authentication failure kept in the session.
 */
package com.renvolor.front.biz.web;

import com.gagaframework.web.rest.server.GagaResponseStatus;
import com.renvolor.core.support.message.TscMessageByLocale;
import com.renvolor.front.support.controller.TsfBaseController;
import com.renvolor.front.support.security.session.TsfSession;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.security.web.WebAttributes;
import org.springframework.stereotype.Controller;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * <pre>
 * com.renvolor.front.biz.web
 * TsfIndexController.java
 *
 * </pre>
 *
 */
@Controller
public class TsfIndexController extends TsfBaseController {

	private static final Logger log = LoggerFactory.getLogger(TsfIndexController.class);

	@Autowired
	private Environment env;

	@Autowired
	private TscMessageByLocale message;

	/** error */
	@GetMapping({"/error"})
	public ModelAndView error(HttpServletRequest req, HttpServletResponse rep) throws HttpRequestMethodNotSupportedException, IOException {
		// Both outcomes use the "error/500" view, resolved per device by the base controller, and
		// differ only in the status and message they add.
		ModelAndView mav = new ModelAndView(super.getDeviceViewName("error/500"));

		Object _statusCode = req.getAttribute("javax.servlet.error.status_code");

		if (_statusCode != null) {
			// Going through toString accepts the attribute whether the container stored a number
			// or text, so 404 becomes the Integer 404.
			Integer statusCode = Integer.valueOf(_statusCode.toString());
			log.debug("statusCode: {}", statusCode);

			if (statusCode == GagaResponseStatus.NOT_FOUND.getCode()) {
				mav.addObject("status", GagaResponseStatus.NOT_FOUND.getCode());
				// The forward request URI attribute holds the path the client first asked for
				// before the container forwarded to /error.
				String prevRequestUri = (String)req.getAttribute("javax.servlet.forward.request_uri");
				log.debug("prevRequestUri: {}", prevRequestUri);

				// For a 404 under /m, a redirect is sent and no view is rendered.
				if (prevRequestUri.startsWith("/m")) {
					rep.sendRedirect("/");
					return null;
				}

				// The active profile value is lowercased, so "DEV" matches, but a list such as
				// "dev,db" matches none of the three and no message is added.
				String profiles = env.getProperty("spring.profiles.active").toLowerCase();
				if ("locd".equals(profiles) || "locp".equals(profiles) || "dev".equals(profiles)) {
					mav.addObject("message", new StringBuilder().append("No mapping found for HTTP request with URI [")
																.append(req.getAttribute("javax.servlet.forward.request_uri"))
																.append("]")
																.toString());
				}
				return mav;
			}
		}

		// Reached for every status other than 404, and also when there is no status attribute at
		// all, as when /error is requested directly.
		mav.addObject("status", GagaResponseStatus.INTERNAL_SERVER_ERROR.getCode());

		String profiles = env.getProperty("spring.profiles.active").toLowerCase();
		if ("locd".equals(profiles) || "locp".equals(profiles) || "dev".equals(profiles)) {
			// String.valueOf turns a missing error message attribute into the text "null" rather
			// than leaving it out.
			mav.addObject("message", String.valueOf(req.getAttribute("javax.servlet.error.message")));
		}
		return mav;
	}

	/** index */
	@GetMapping({"/"})
	public String index() {
		// A forward keeps "/" in the browser's address bar while the main page handler renders the
		// response.
		return "forward:/display/mall/main/form";
	}

	/** signin */

	@GetMapping({"/signin"})
	public ModelAndView signin(@RequestParam(value = "error", required = false) boolean isError, HttpSession session, HttpServletResponse rep) throws IOException {
		ModelAndView mav = new ModelAndView();

		// A user who is already logged in gets a redirect and no view.
		if (TsfSession.isLogin()) { rep.sendRedirect("/"); return null; }

		log.debug("isError: {}", isError);
		// A missing error parameter binds to false for the primitive boolean, so the session is
		// read only after a failed login.
		if (isError) {
			// Spring Security's failure handling stores the exception under this session key, and
			// its message is shown to the user unchanged.
			Exception e = (Exception)session.getAttribute(WebAttributes.AUTHENTICATION_EXCEPTION);
			if (e != null) {
				log.debug("e.getMessage(): {}", e.getMessage());
				mav.addObject("error", e.getMessage());
			}
		}
		// The front domain comes from configuration and is passed to the view as "front".
		mav.addObject("front", env.getProperty("domain.front"));
		mav.setViewName(super.getDeviceViewName("Signin"));

		return mav;
	}
}
