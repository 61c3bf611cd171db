/*
 * Stores a panel's size and offset. It is serialized through VersionedSerializer, whose reflection
 * picks up the four public int fields.
 */
package com.pelnemex.starter.action;

import android.graphics.Rect;

import com.pelnemex.starter.config.VersionedSerializer;

public class PanelLayout extends VersionedSerializer {
    public int width;
    public int height;

    public int offsetX;
    public int offsetY;

    public PanelLayout() {}

    /**
     * Without a preferred size, each side is capped at 480 and the panel is centred on the screen.
     */
    public PanelLayout(Rect screenBounds) {
        if (width > 0 && height > 0) {
            return;
        }

        int screenWidth = screenBounds.right - screenBounds.left;
        int screenHeight = screenBounds.bottom - screenBounds.top;

        if (width <= 0) {
            // use 480 as default preferred width
            width = (screenWidth < 480 ? screenWidth : 480);
        }
        if (height <= 0) {
            // use 480 as default preferred height
            height = (screenHeight < 480 ? screenHeight : 480);
        }
        // Example: a 1080-wide screen gives width 480 and offsetX (1080 - 480) / 2 = 300, while a
        // 400-wide screen gives width 400 and offsetX 0.
        offsetX = (screenWidth - width) / 2;
        offsetY = (screenHeight - height) / 2;
    }
}
