package com.pelnemex.starter.draw.layer.stats;

/**
 * Перечень режимов обработки ожидающих обновлений.
 *
 */
public enum UpdateMode {
    /**
     * Pending changes are merged into the previous update.
     */
    CombinedWithPrevious,
    Delayed,
    AddToQueue;

}
