/*
 * Lets threads block until one of a fixed set of enum events is signalled, with a value passed
 * along. signal flags an event and wakes every waiter, and waitFor consumes the flags of the
 * events it asks for. elapsed adds up the time spent in all waits, and only reset clears it, so
 * timeout caps the total waiting across calls.
 */
package ru.rallerel.util;

import java.util.Arrays;

public class EventWaiter {
    public int timeout;
    private int elapsed;
    /**
     * received and values run parallel to events: slot i holds the flag and payload for events[i].
     */
    private Enum[] events;
    private Object lock = new Object();
    private boolean[] received;
    /**
     * Counts the threads currently inside lock.wait in waitFor, so reset can wait for them to
     * leave.
     */
    private int waiterCount;
    private boolean aborting;
    private Object[] values;

    public EventWaiter(int timeout, Enum... events) {
        this.timeout = timeout;
        this.events = Arrays.copyOf(events, events.length);
        this.values = new Object[events.length];
        this.received = new boolean[events.length];
    }

    /**
     * Wakes all waiters with aborting set so each returns Interrupted, waits until waiterCount
     * drops to zero, then clears the flags and the elapsed budget; a non-positive timeout keeps
     * the old one.
     */
    public void reset(int timeout) {
        synchronized (lock) {
            aborting = true;
            lock.notifyAll();
            while (waiterCount > 0) {
                try {
                    lock.wait(50);
                } catch (InterruptedException ex) {
                    //ignore
                }
            }

            aborting = false;
            if (timeout > 0) {
                this.timeout = timeout;
            }
            elapsed = 0;
            for (int i = 0; i < received.length; i++) {
                received[i] = false;
            }
        }
    }

    /**
     * Matches by identity and throws IllegalArgumentException for an event missing from the
     * constructor list, so waitFor with such an event fails.
     */
    private boolean isReceived(Enum event) {
        boolean result = false;
        boolean eventFound = false;
        for (int i = 0; i < events.length; i++) {
            if (events[i] == event) {
                result = received[i];
                eventFound = true;
                break;
            }
        }
        if (!eventFound) {
            throw new IllegalArgumentException("Unexpected event - " + event);
        }
        return result;
    }

    /**
     * An unknown event is ignored here, but the value is stored and all waiters are still woken.
     */
    public void signal(Enum event, Object value) {
        synchronized (lock) {
            // Events are matched by identity; a repeat signal before anyone waits overwrites the
            // stored value.
            for (int i = 0; i < events.length; i++) {
                if (events[i] == event) {
                    values[i] = value;
                    received[i] = true;
                    break;
                }
            }
            // notifyAll wakes every waiter, so each can check whether its own event arrived.
            lock.notifyAll();
        }
    }

    public WaitResult waitFor(Enum... events) {
        return waitFor(0, events);
    }

    public WaitResult waitFor(int myTimeout, Enum... events) {
        // A non-positive timeout means use the remaining budget: timeout 5000 with 1200 elapsed
        // allows waits of up to 3800 ms each.
        if (myTimeout <= 0) {
            myTimeout = timeout - elapsed;
        }

        if (myTimeout > 0) {
            synchronized (lock) {
                WaitStatus status = null;

                // Leaves early once any requested event is flagged; otherwise each pass waits, and
                // a wake for another event just loops until elapsed reaches timeout.
                outer:
                while (status == null && elapsed < timeout) {
                    for (int i = 0; i < events.length; i++) {
                        if (isReceived(events[i])) {
                            break outer;
                        }
                    }
                    long startTime = System.currentTimeMillis();
                    waiterCount += 1;
                    try {
                        lock.wait(myTimeout);
                    } catch (InterruptedException ex) {
                        status = WaitStatus.Interrupted;
                    }
                    waiterCount -= 1;
                    if (aborting) {
                        status = WaitStatus.Interrupted;
                    }
                    elapsed += System.currentTimeMillis() - startTime;
                }

                WaitResult result = new WaitResult(null, status);
                int myEventCount = 0;
                for (int i = 0; i < events.length; i++) {
                    if (isReceived(events[i])) {
                        myEventCount += 1;
                    }
                }
                Enum[] myEvents = null;
                if (myEventCount != 0)
                    if (status == null) {
                        myEvents = new Enum[myEventCount];
                    }
                // Every requested event that was received is consumed, with its flag and value
                // cleared; myEvents fills from its end, so receivedEvents is in reverse request
                // order, and value comes from the last received event in request order.
                if (myEventCount > 0) {
                    for (int i = 0; i < events.length; i++) {
                        if (isReceived(events[i])) {
                            if (myEvents != null) {
                                myEventCount -= 1;
                                myEvents[myEventCount] = events[i];
                                result.value = values[i];
                            }
                            received[i] = false;
                            values[i] = null;
                        }
                    }
                }

                // On interruption or reset the result has status Interrupted, with null events and
                // a null value.
                if (status != null) return result;

                result.receivedEvents = myEvents;
                if (result.receivedEvents != null) {
                    result.status = WaitStatus.Success;
                } else {
                    result.status = WaitStatus.Timeout;
                }

                return result;
            }
        }
        // With no budget left, the flags are neither checked nor consumed.
        return new WaitResult(null, WaitStatus.Timeout);
    }
}
