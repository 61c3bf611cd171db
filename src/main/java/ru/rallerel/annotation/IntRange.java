/*
 * Field annotation kept at runtime, carrying an int min and max; both must be given because
 * neither has a default.
 */
package ru.rallerel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IntRange
{
    int min();
    int max();
}
