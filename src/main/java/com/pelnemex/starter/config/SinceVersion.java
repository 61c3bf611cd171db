/*
 * Field annotation that includes the field only when the format version is at least this value.
 */
package com.pelnemex.starter.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SinceVersion {
    int value();
}
