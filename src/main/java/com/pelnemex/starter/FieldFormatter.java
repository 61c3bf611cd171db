/*
 * Turns an object and a formatter field's value into a message; null means no error.
 */
package com.pelnemex.starter;

public interface FieldFormatter
{
	public String format(Object object, Object value);
}
