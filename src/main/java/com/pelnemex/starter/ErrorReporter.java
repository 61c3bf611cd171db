/*
 * Builds the failure message for a field and the annotation class whose check failed.
 */
package com.pelnemex.starter;

import java.lang.reflect.Field;

public interface ErrorReporter
{
	public String buildError(Field field, Class<?> objectClass, Class<?> annotation);
}
