/*
 * Runtime field marker that makes VersionedSerializer skip the field when writing and when
 * reading.
 */
package com.pelnemex.starter.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NotSerialized {

}
