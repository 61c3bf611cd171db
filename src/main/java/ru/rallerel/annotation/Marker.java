/*
 * Field annotation with no members, kept at runtime; only its presence on a field, read through
 * reflection, carries meaning.
 */
package ru.rallerel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Marker
{
}
