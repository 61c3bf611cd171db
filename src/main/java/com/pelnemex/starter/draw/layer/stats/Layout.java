package com.pelnemex.starter.draw.layer.stats;

/**
 * Раскладка кадров: ImageMonitor gives, for a frame passed over, how far the shown frame and this
 * one lay from the wanted time, in ms.
 */
public class Layout {
    public int contentWidth;
    public int contentHeight;

    public Layout(int contentWidth, int contentHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }

    @Override
    public String toString() {
        return "Layout - contentWidth=" + contentWidth + ", contentHeight=" + contentHeight;
    }

}
