/*
 * Chart layout values with field defaults, declared as serial version 2, where autoScale and width
 * carry UntilVersion limits.
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.config.SerialVersion;
import com.pelnemex.starter.config.UntilVersion;
import com.pelnemex.starter.config.VersionedSerializer;

@SerialVersion(version = 2)
public class ChartSettings extends VersionedSerializer{
    /**
     * Field initializers run before this body, so any field that deserialize does not set keeps
     * its default, such as height 400.
     */
    public ChartSettings(String str) {

        deserialize(str);
    }
    public @UntilVersion(value = 2) boolean autoScale;
    public @UntilVersion(value = 1) int width = 400;
    public int height = 400;
    public int marginLeft = 50;
    public int marginTop = 50;
    public float lineWidth = 4;
}
