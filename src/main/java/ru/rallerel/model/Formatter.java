/*
 * Single-method contract that turns any object into a string, so a lambda can implement it.
 */
package ru.rallerel.model;

public interface Formatter
{
    String format(Object value);
}
