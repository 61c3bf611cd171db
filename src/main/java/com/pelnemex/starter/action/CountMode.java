/*
 * The three counting modes; CountTimer starts in CountUp.
 */
package com.pelnemex.starter.action;

public enum CountMode {
    CountUp,
    CountDownTillTime,
    CountDownInterval
}
