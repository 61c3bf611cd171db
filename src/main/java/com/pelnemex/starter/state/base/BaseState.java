/*
 * Base for keyed state values whose listener list comes from the subclass through getListenerList.
 */
package com.pelnemex.starter.state.base;

import java.util.List;

public abstract class BaseState {
    protected Object value;
    protected Object lastValue;
    protected StateKey key;

    public BaseState(StateKey key) {
        this.key = key;
    }

    public Object getValue() {
        return readValue();
    }

    public Object readValue() {
        // Each read, including one made through getValue, records the value in lastValue.
        lastValue = value;
        return value;
    }

    public StateKey getKey() {
        return key;
    }

    // подписка
    public void addListener(StateListener l) {
        List listeners = getListenerList();
        // A null list silently drops the call; contains keeps equal listeners from being added
        // twice.
        if (listeners != null) {
            if (!listeners.contains(l)) listeners.add(l);
        }
    }
    // отписка
    public void removeListener(StateListener l) {
        List listeners = getListenerList();
        if (listeners != null) listeners.remove(l);
    }

    protected abstract List getListenerList();
}
