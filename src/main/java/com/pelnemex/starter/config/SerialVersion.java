/*
 * Class annotation giving the format version that VersionedSerializer writes first; classes
 * without it use version 0.
 */
package com.pelnemex.starter.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SerialVersion {
    int version();
}
