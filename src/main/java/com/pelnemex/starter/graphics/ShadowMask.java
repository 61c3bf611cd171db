/*
 * Builds a distance map around the grey pixels of a rendered shape and derives shadow padding from
 * the shadow command. Start, minimum and end offsets are resolved against valueScale. The total is
 * start plus end, raised to the minimum, and distance rows are computed out to that total only
 * when it is positive.
 */
package com.pelnemex.starter.graphics;

import android.graphics.Color;

import ru.rallerel.script.command.ShadowCommand;
import ru.rallerel.chamfer.ContourDistanceMap;

import com.pelnemex.starter.draw.layer.FigureRenderer;

public class ShadowMask
{
    /**
     * Distances out to totalPadding; stays null when totalPadding is 0 or less.
     */
    public int[][] rows;

    /**
     * The distance map
     */
    public ContourDistanceMap mask;

    /**
     * Minimum shadow padding
     */
    public int minPadding;

    /**
     * Start shadow padding
     */
    public int paddingStart;

    /**
     * End shadow padding
     */
    public int paddingEnd;

    /**
     * Actual shadow total padding
     */
    public int totalPadding;

    public ShadowMask(int width, int height, int valueScale, int[] pixels, ShadowCommand shadow)
    {
        mask = new ContourDistanceMap(width, height);
        mask.markBoundary(pixels, Color.GRAY, false, true);
        paddingStart = FigureRenderer.resolveOffset(shadow.params.start, valueScale);
        // An absent minimum or end leaves 0. Example: start 4, end 2, minimum 10 gives total 10.
        if (shadow.params.minimum != null)
            minPadding = FigureRenderer.resolveOffset(shadow.params.minimum.value, valueScale);
        if (shadow.params.end != null)
            paddingEnd = FigureRenderer.resolveOffset(shadow.params.end.value, valueScale);
        totalPadding = paddingStart + paddingEnd;
        if (totalPadding < minPadding)
            totalPadding = minPadding;
        if (totalPadding > 0)
            rows = mask.computeDistances(totalPadding);
    }
}
