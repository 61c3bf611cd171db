/*
 * Field annotation kept at runtime that attaches a required array of strings to a field, readable
 * through reflection.
 */
package ru.rallerel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Options
{
    String[] values();
}
