/*
 * A plain holder of four public alert fields that inherits its serialization from
 * VersionedSerializer.
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.config.VersionedSerializer;

public class AlertSettings extends VersionedSerializer{
    /**
     * Leaves enabled and vibrate false, repeatCount 0 and message null until fields are assigned.
     */
    public AlertSettings() {
    }

    public AlertSettings(boolean enabled, boolean vibrate, int repeatCount, String message){
        this.enabled = enabled;
        this.vibrate = vibrate;
        this.repeatCount = repeatCount;
        this.message = message;
    }

    public boolean enabled;
    public boolean vibrate;
    public int repeatCount;
    public String message;
}
