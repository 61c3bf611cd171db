/*
 * Field annotation with no members, kept at runtime so that reflection can test whether a field
 * carries it.
 */
package ru.rallerel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Hidden
{
}
