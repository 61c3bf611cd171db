package com.pelnemex.starter.draw.layer.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * Событие запуска отрисовки.
 */
public class RedrawStartEvent extends StatsEvent {
    // время обновления полей, мкс
    public int fieldUpdateMicros;
    // времена отдельных прорисовок
    public List fieldDrawTimings = new ArrayList();
    // сведения об отдельных полях
    public List fieldUpdates = new ArrayList();
    // сведения об отдельных слоях
    public List layerDraws = new ArrayList();

    /**
     * The lists are filled later by PerfLog's synchronized add methods.
     */
    public RedrawStartEvent(long time, int fieldUpdateMicros) {
        super(time);
        this.fieldUpdateMicros = fieldUpdateMicros;
    }

    @Override
    public String toString() {
        return "RedrawStart - " + formatTime(time) + ", fieldUpdateMicros=" + fieldUpdateMicros;
    }


}
