/*
 * Serves the mall main page: GET /display/mall/main/form returns whatever view name the inherited
 * getDeviceViewName builds from display/MallMainForm.
 */
package com.renvolor.front.biz.web;

import com.renvolor.front.support.controller.TsfBaseController;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * <pre>
 * com.renvolor.front.biz.web
 * TsfDisplayController.java
 *
 * </pre>
 *
 */
@Controller
@RequestMapping("/display")
public class TsfDisplayController extends TsfBaseController {

	/** 쇼핑몰 메인 */
	@GetMapping("/mall/main/form")
	public String mallMainForm() {
		return super.getDeviceViewName("display/MallMainForm");
	}
}
