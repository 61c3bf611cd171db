/*
 * Fixed ValueSource returning the object given at construction.
 */
package com.pelnemex.starter.state.base;

public class ValueHolder implements ValueSource {
    protected Object value;

    public ValueHolder(Object v) {
        this.value = v;
    }

    public Object getValue() {
        return value;
    }
}
