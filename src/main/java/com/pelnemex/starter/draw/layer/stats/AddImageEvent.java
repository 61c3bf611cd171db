/*
 * Records one image-add event with a buffer size and a delta value; toString prints them after the
 * time formatted as minutes, seconds and milliseconds.
 */
package com.pelnemex.starter.draw.layer.stats;

/**
 * Событие добавления изображения.
 */
public class AddImageEvent extends StatsEvent {
    // размер буфера
    public int bufferSize;
    public int delta;

    public AddImageEvent(long time, int bufferSize, int delta) {
        super(time);
        this.bufferSize = bufferSize;
        this.delta = delta;
    }

    @Override
    public String toString() {
        return "AddImage - " + formatTime(time) + ", bufferSize=" + bufferSize + ", delta=" + delta;
    }

}
