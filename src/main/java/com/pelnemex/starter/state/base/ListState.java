/*
 * State with a plain settable value whose listeners are stored in the items list handed to the
 * constructor; setting the value notifies nobody.
 */
package com.pelnemex.starter.state.base;

import java.util.List;

public class ListState extends BaseState {

    protected List items;

    public ListState(StateKey stateKey, List items) {
        super(stateKey);
        this.items = items;
    }

    public void setValue(Object v) {
        value = v;
    }

    @Override
    protected List getListenerList() {
        return items;
    }
}
