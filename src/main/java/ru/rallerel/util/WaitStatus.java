/*
 * Outcomes of an EventWaiter wait: events arrived, the time budget ran out, or the wait was
 * interrupted.
 */
package ru.rallerel.util;

public enum  WaitStatus {
    Success, Timeout, Interrupted
}
