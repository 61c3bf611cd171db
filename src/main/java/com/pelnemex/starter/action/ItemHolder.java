/*
 * Holds a group, a payload object, an active flag that starts true, and a callback.
 */
package com.pelnemex.starter.action;

public class ItemHolder {

    public InfoType group;
    public Object payload;
    public boolean active = true;

    public Comparison callback;

}
