/*
 * A checked signal; UpdateTask stops retrying at once when it catches this.
 */
package com.pelnemex.starter.alarm;

public class NoDataException extends Exception {
}
