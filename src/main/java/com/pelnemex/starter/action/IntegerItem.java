/*
 * An Action that also carries a maxValue, which may be null.
 */
package com.pelnemex.starter.action;

public class IntegerItem extends Action {
    public Integer maxValue;

    public IntegerItem() {
    }

    /**
     * Sets actionId after the super call because the two-argument Action constructor does not take
     * it.
     */
    public IntegerItem(Integer actionId, Integer maxValue, ActionType actionType, String name) {
        super(actionType, name);
        this.actionId = actionId;
        this.maxValue = maxValue;
    }
}
