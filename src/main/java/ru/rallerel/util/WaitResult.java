/*
 * Outcome of EventWaiter.waitFor: a status, the consumed events and one delivered value.
 */
package ru.rallerel.util;

public class WaitResult {
    public Enum[] receivedEvents;
    public WaitStatus status;
    public Object value;

    public WaitResult(Object value, WaitStatus status) {
        this.value = value;
        this.status = status;
    }

}
