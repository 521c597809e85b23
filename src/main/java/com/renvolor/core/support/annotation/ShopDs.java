package com.renvolor.core.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * com.renvolor.core.support.annotation
 * ShopDs.java
 *
 * </pre>
 *
 * 쇼핑몰 데이터소스에 바인딩할 DAO 인터페이스 표시
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ShopDs {
}
