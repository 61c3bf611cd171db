/*
 * Supplies the result that validate returns for an object that passes every check.
 */
package com.pelnemex.starter;

public interface ObjectDescriber
{
	public String describe(Object object);
}
