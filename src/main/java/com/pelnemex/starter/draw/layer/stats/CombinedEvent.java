package com.pelnemex.starter.draw.layer.stats;

/**
 * Событие комбинирования с предыдущим.
 */
public class CombinedEvent extends StatsEvent {
    // время кадра, с которым комбинируем
    public long otherTime;

    /**
     * otherTime is the time of the frame this one was combined with; both are printed as
     * mm:ss.mmm.
     */
    public CombinedEvent(long time, long otherTime) {
        super(time);
        this.otherTime = otherTime;
    }

    @Override
    public String toString() {
        return formatTime(time) + " combined with " + formatTime(otherTime);
    }

}
