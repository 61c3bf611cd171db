/*
 * Declares a check whether to draw at a given timestamp and a per-frame duration report.
 */
package com.pelnemex.starter.draw.layer;

public interface LayerCallback {
    boolean shouldDraw(long timestamp);
    void onFrame(long duration);
}
