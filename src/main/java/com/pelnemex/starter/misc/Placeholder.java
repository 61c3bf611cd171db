/*
 * Declares an empty public class with no members.
 */
package com.pelnemex.starter.misc;

public class Placeholder {
}
