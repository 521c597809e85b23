/*
 * Carries a customer's login data as a Jackson-bound bean whose accessors, equals and hashCode
 * come from Lombok. equals and hashCode compare only the fields declared here, not those inherited
 * from TscBaseDomain. JSON properties without a matching field are ignored on reading.
 */
package com.renvolor.persistence.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.renvolor.persistence.TscBaseDomain;

import lombok.Data;
import lombok.EqualsAndHashCode;

@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode(callSuper = false)
public class Login extends TscBaseDomain {
    private Integer custNo;
    private String custId ;
    private String custNm ;
    private String passwd ;
    private String custGb ;
    private String custGbNm ;
    private String custStat ;
    private String email ;
    private String snsType ;
    private String snsJoinId ;
    /**
     * A primitive, so it holds 0 rather than null when no value is supplied.
     */
    private int loginFailCnt;
    private String siteCd ;
    private String frontGb ;
    private String ipAddr ;
    private String loginLdt;
    private String loginFailYn;
}
