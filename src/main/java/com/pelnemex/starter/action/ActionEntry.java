/*
 * Pairs the action type and description kept by Action with an ActionValue, and toString appends
 * that value after Action.formatAction's text.
 */
package com.pelnemex.starter.action;

public class ActionEntry extends Action {
    public ActionValue value2;

    public ActionEntry(ActionValue value, ActionType actionType, String description) {
        super(actionType, description);
        this.value2 = value;
    }

    @Override
    public String toString() {
        return Action.formatAction(this) + '_' + this.value2;
    }
}
