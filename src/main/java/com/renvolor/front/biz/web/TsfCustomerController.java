/*
 * Maps the /customer path and injects a locale message resolver and a customer service. It
 * declares no handler methods, so no requests are served here. Shared behaviour such as view
 * naming and ok responses comes from TsfBaseController.
 */
package com.renvolor.front.biz.web;

import com.renvolor.core.support.message.TscMessageByLocale;
import com.renvolor.front.biz.service.TsfCustomerService;
import com.renvolor.front.support.controller.TsfBaseController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * <pre>
 * NAME : TsfCustomerController.java 
 * DESC : 회원 UI와 API를 제어하는 클래스 
 * </pre>
 */
@Controller
@RequestMapping(value = "/customer")
public class TsfCustomerController extends TsfBaseController {

	private static final Logger log = LoggerFactory.getLogger(TsfCustomerController.class);
	
	@Autowired
    private TscMessageByLocale message;
	
	@Autowired
	private TsfCustomerService customerService;
}
