/*
 * Three timer states: Started, Stopped and Reset.
 */
package com.pelnemex.starter.action;

public enum TimerState {
    Started,
    Stopped,
    Reset
}
