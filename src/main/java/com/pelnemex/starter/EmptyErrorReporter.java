/*
 * Returns an empty string for every failure; validate treats any non-null result as an error.
 */
package com.pelnemex.starter;

import java.lang.reflect.Field;

class EmptyErrorReporter implements ErrorReporter
{
	final Application application;

	EmptyErrorReporter(Application owner)
	{
		application = owner;
	}

	public String buildError
	(Field field, Class<?> objectClass, Class<?> annotation)
	{
		return "";
	}
}
