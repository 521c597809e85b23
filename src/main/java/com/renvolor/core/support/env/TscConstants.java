package com.renvolor.core.support.env;

/**
 * <pre>
 * com.renvolor.core.support.env
 * TscConstants.java
 *
 * </pre>
 *
 */
public class TscConstants {

	/** 사이트 (SITE_CD 컬럼 값) */
	public enum Site {
		STYLE24;

		/**
		 * Returns the constant's name, so STYLE24 is stored as the text STYLE24.
		 */
		public String value() {
			return name();
		}
	}

}
