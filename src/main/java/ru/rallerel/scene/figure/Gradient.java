package ru.rallerel.scene.figure;

import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;

/**
 * A colour ramp (ARGB) over a band of the given width around a figure's contour.
 */
public class Gradient {
    public IntValue startColor;
    public IntValue endColor;
    public FloatValue width;
    public BooleanValue reversed;
}
