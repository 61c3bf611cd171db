/*
 * Carries the loaded indicator with its fallback status and error text; status and message stay
 * null after a successful read.
 */
package com.pelnemex.starter;

import ru.rallerel.indicator.model.Indicator;

public class LoadResult {
    final IndicatorLoader loader;
    public Indicator indicator;
    public LoadStatus status;
    public String message;

    public LoadResult(IndicatorLoader loader, Indicator indicator, LoadStatus status, String message){
        this.loader = loader;
        this.indicator = indicator;
        this.status = status;
        this.message = message;
    }
}
