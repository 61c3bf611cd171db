/*
 * Action value holding an Axis and two Limit constants, written by toString as the class prefix
 * plus three underscore-separated names and read back by parseValue.
 */
package com.pelnemex.starter.action;

import ru.rallerel.gesture.Axis;
import ru.rallerel.gesture.Limit;

public class ComponentAction extends ActionValue {
    public Axis actionType;
    public Limit component;
    public Limit fallbackComponent;

    public ComponentAction() {
    }

    public ComponentAction(Axis actionType, Limit component, Limit fallbackComponent) {
        this.actionType = actionType;
        this.component = component;
        this.fallbackComponent = fallbackComponent;
    }

    @Override
    public String parseValue(String str) {
        String[] values = str.split("_");
        // Exactly three parts are needed; split drops trailing empty strings, so text such as
        // "A_B_" yields two parts and is rejected.
        if (values.length != 3) {
            throw new IllegalArgumentException("Incorrect string value - " + str);
        }
        // A literal "null", as toString writes for an unset field, leaves the field untouched, so
        // it stays null on an instance made by the no-argument constructor; unknown names make
        // valueOf throw.
        if (!"null".equals(values[0])) {
            this.actionType = Axis.valueOf(values[0]);
        }
        if (!"null".equals(values[1])) {
            this.component = parseComponent(values[1]);
        }
        if (!"null".equals(values[2])) {
            this.fallbackComponent = parseComponent(values[2]);
        }
        return null;
    }

    private Limit parseComponent(String str) {
        return "null".equals(str) ? null : Limit.valueOf(str);
    }

    @Override
    public String toString() {
        return super.toString() + this.actionType + "_" + this.component + "_" + this.fallbackComponent;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ComponentAction)) {
            return false;
        }
        ComponentAction comp = (ComponentAction) obj;
        // Enum constants are compared with ==, since each constant is a single instance.
        return comp.actionType == this.actionType && comp.component == this.component && comp.fallbackComponent == this.fallbackComponent;
    }
}
