/*
 * Lombok-generated builder, accessors, field-wise equals/hashCode and toString for a serializable
 * record of a customer's current and previous remember-me tokens and a limit date.
 */
package com.renvolor.persistence.domain;

import java.io.Serializable;
import java.util.Date;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@EqualsAndHashCode
@ToString
public class PersistentToken implements Serializable {
    /**
     * Setters change the fields that equals/hashCode use, so mutating an instance inside a
     * hash-based collection breaks lookups.
     */
    @Getter
    @Setter
    private Integer custNo;
    @Getter
    @Setter
    private String remembermeToken;
    @Getter
    @Setter
    private Date limitDt;
    @Getter
    @Setter
    private String custId;
    @Getter
    @Setter
    private String prevRemembermeToken;
}
