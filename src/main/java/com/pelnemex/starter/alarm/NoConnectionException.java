/*
 * A checked signal; UpdateTask retries the fetch when it catches this.
 */
package com.pelnemex.starter.alarm;

public class NoConnectionException extends Exception {
}
