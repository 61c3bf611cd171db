/*
 * Action value wrapping one KeyCode, serialized after the class prefix as the constant's name and
 * restored with KeyCode.valueOf, which throws on an unknown name.
 */
package com.pelnemex.starter.action;

public class KeyAction extends ActionValue {
    public KeyCode key;

    public KeyAction() {
    }

    public KeyAction(KeyCode code) {
        this.key = code;
    }

    @Override
    public String parseValue(String str) {
        this.key = KeyCode.valueOf(str);
        return null;
    }

    @Override
    public String toString() {
        return super.toString() + this.key;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof KeyAction ? ((KeyAction) obj).key == this.key : false;
    }
}
