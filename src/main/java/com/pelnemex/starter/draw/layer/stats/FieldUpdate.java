package com.pelnemex.starter.draw.layer.stats;

/**
 * Обновление поля: имя поля и ядро (поток), на котором оно обновлялось.
 */
public class FieldUpdate {
    // имя поля
    public String field;
    // номер ядра, по нему экспорт считает обновления
    public int core;

    public FieldUpdate(String field, int core) {
        this.field = field;
        this.core = core;
    }

    @Override
    public String toString() {
        return "Field - " + field + ", core=" + core;
    }

}
