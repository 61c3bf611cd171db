/*
 * Extends a field update record (field name and core) with an average draw time in microseconds,
 * appended to the parent's text.
 */
package com.pelnemex.starter.draw.layer.stats;

/**
 * Время прорисовки поля.
 */
public class FieldDrawTiming extends FieldUpdate {
    // среднее время прорисовки, мкс
    public int avgDrawMicros;

    public FieldDrawTiming(String field, int core, int avgDrawMicros) {
        super(field, core);
        this.avgDrawMicros = avgDrawMicros;
    }

    @Override
    public String toString() {
        return super.toString() + ", avgDrawMicros=" + avgDrawMicros;
    }

}
