package com.renvolor.front.biz.web;

import com.renvolor.front.support.controller.TsfBaseController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * <pre>
 * com.renvolor.front.biz.web
 * TsfCustomerController.java
 *
 * </pre>
 *
 */
@Controller
@RequestMapping("/customer")
public class TsfCustomerController extends TsfBaseController {

	/**
	 * The class only adds the /customer prefix; it has no handlers of its own.
	 */
	private static final Logger log = LoggerFactory.getLogger(TsfCustomerController.class);
}
