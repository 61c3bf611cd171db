/*
 * Base for logged draw events; it stores a millisecond time and formats it for display.
 */
package com.pelnemex.starter.draw.layer.stats;

import ru.rallerel.util.NumberUtils;

/**
 * Некоторое важное событие отрисовки для сохранения в статистике.
 */
public class StatsEvent {
    public long time;

    public StatsEvent(long time) {
        this.time = time;
    }

    /**
     * Keeps only minutes within the hour: 3,723,456 ms gives ms 456, sec 3723 % 60 = 3, and min 62
     * % 60 = 2.
     */
    public static String formatTime(long time) {
        int ms = (int)(time % 1000), sec = (int)((time / 1000) % 60), min = (int)((time / 1000 / 60) % 60);
        return NumberUtils.padNumber(min, 2) + ':' + NumberUtils.padNumber(sec, 2) + '.' + NumberUtils.padNumber(ms, 3);
    }

}
