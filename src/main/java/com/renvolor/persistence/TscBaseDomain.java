package com.renvolor.persistence;

import java.io.Serializable;

/**
 * 도메인 클래스 공통 상위 클래스
 */
public abstract class TscBaseDomain implements Serializable {
}
