package com.pelnemex.starter.draw.layer.stats;

/**
 * Статус изменений при перерисовке.
 */
public enum ChangeStatus {
    /**
     * No field changed during the redraw.
     */
    NoFieldChanges,
    NoChangeTimeFound;

}
