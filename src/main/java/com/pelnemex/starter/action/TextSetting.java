/*
 * Holds a text with editable and visible flags, serialized by VersionedSerializer through
 * reflection.
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.config.VersionedSerializer;

public class TextSetting extends VersionedSerializer {

    public String text;

    public boolean editable;

    public boolean visible;

    public TextSetting() {}

    public TextSetting(String source) {
        text = source;
    }
}
