package com.pelnemex.starter.graphics;

import java.io.File;

import com.pelnemex.starter.draw.layer.FrameTarget;

/**
 * An interface used to load external files. It is expected to be implemented in each platform
 */
public interface ImageLoader
{
    /**
     * Load picture from some source
     *
     * @param from Location to load image from
     * @return Image behind the given settings
     */
    FrameTarget loadImage(String from, int maxSize);

    /**
     * Drops every cached resource so the next load reads from its source again.
     */
    public void clearCaches();

    /**
     * Runs the task after the given number of milliseconds.
     */
    public void runDelayed(int millis, Runnable task);

    /**
     * Allows to set the folder to look for indicator pictures at
     *
     * @param directory Indicator pictures folder
     */
    public void setIndicatorDirectory(File directory);
}
