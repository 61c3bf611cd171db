package ru.rallerel.scene.figure;

import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;

/**
 * A drop shadow: ARGB colour, distance from the figure, and direction in degrees (0 to the right,
 * counting counter-clockwise).
 */
public class Shadow {
    public IntValue color;
    public FloatValue distance;
    public FloatValue angle;
}
