/*
 * Holds the end-of-redraw time and its duration value, printed with the time as minutes, seconds
 * and milliseconds.
 */
package com.pelnemex.starter.draw.layer.stats;

/**
 * Событие окончания отрисовки.
 */
public class RedrawFinishEvent extends StatsEvent {
    // время отрисовки
    public int redrawTime;

    public RedrawFinishEvent(long time, int redrawTime) {
        super(time);
        this.redrawTime = redrawTime;
    }

    @Override
    public String toString() {
        return "RedrawFinish - " + formatTime(time) + ", redrawTime=" + redrawTime;
    }

}
