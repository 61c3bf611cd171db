package com.pelnemex.starter.draw.layer.stats;

import ru.rallerel.model.PropertyType;

/**
 * Событие обновления источника данных.
 */
public class DataSourceEvent extends StatsEvent {
    // источник данных
    public PropertyType source;
    // пауза между обновлениями
    public int updatePeriod;
    // размер очереди к источнику данных
    public int queueSize;
    // режим обработки ожидающих изменений
    public UpdateMode mode;
    // код режима
    public int modeCode;

    /**
     * Constructor.
     * @param time время события
     * @param source источник данных
     * @param updatePeriod пауза между обновлениями
     * @param queueSize размер очереди
     * @param mode режим обработки ожидающих изменений
     * @param modeCode код режима
     */
    public DataSourceEvent(long time, PropertyType source, int updatePeriod, int queueSize, UpdateMode mode, int modeCode) {
        // time also serves as the key that later events use to find this entry in PerfLog.
        super(time);
        this.source = source;
        this.updatePeriod = updatePeriod;
        this.queueSize = queueSize;
        this.mode = mode;
        this.modeCode = modeCode;
    }

    @Override
    public String toString() {
        // The mode and its numeric code are both printed, for example "AddToQueue(2)".
        return "DataSource - " + formatTime(time) + ", " + source + ", queue=" + queueSize + ", updatePeriod=" + updatePeriod + ", " + mode + '(' + modeCode + ')';
    }

}
