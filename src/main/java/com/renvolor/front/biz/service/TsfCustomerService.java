package com.renvolor.front.biz.service;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * com.renvolor.front.biz.service
 * TsfCustomerService.java
 *
 * </pre>
 *
 */
@Service
public class TsfCustomerService {

}
