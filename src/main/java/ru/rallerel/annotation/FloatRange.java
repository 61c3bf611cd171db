/*
 * Field annotation kept at runtime, carrying a float min and max; both are required because
 * neither has a default.
 */
package ru.rallerel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FloatRange
{
    float min();
    float max();
}
