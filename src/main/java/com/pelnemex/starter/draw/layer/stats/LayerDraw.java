package com.pelnemex.starter.draw.layer.stats;

/**
 * Прорисовка слоя.
 */
public class LayerDraw {
    // имя свойства (слоя)
    public String property;
    /**
     * Passed by PerfLog as core; ImageCombiner gives the time the layer took to draw, in µs.
     */
    public int core;

    public LayerDraw(String property, int core) {
        this.property = property;
        this.core = core;
    }

    @Override
    public String toString() {
        return "LayerDraw - " + property + ", " + core;
    }

}
