package ru.rallerel.scene.figure;

import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.IntValue;

/**
 * How a figure built from operations is coloured: fill colour, the padding band around it and its
 * gradients.
 */
public class FigureStyle {
    public BooleanValue clip;
    public BooleanValue filter;
    public IntValue fillColor;
    public IntValue paddingColor;
    public Gradient shadowGradient;
    public Gradient startGradient;
    public Gradient endGradient;
}
