package com.pelnemex.starter.state.base;

/**
 * Anything that can supply a single value to a state.
 */
public interface ValueSource {
    /*
    Произвольный источник информации.
     */
    public Object getValue();
}
