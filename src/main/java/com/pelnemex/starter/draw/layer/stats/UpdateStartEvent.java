/*
 * Records the start of a layer update with the number of layers and a positionOnly count, printed
 * after the formatted time.
 */
package com.pelnemex.starter.draw.layer.stats;

/**
 * Событие запуска обновления слоев.
 */
public class UpdateStartEvent extends StatsEvent {
    // количество слоев
    public int layerCount;
    public int positionOnly;

    public UpdateStartEvent(long time, int layerCount, int positionOnly) {
        super(time);
        this.layerCount = layerCount;
        this.positionOnly = positionOnly;
    }

    @Override
    public String toString() {
        return "UpdateStart - " + formatTime(time) + ", layers=" + layerCount + ", positionOnly=" + positionOnly;
    }

}
