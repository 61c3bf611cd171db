package ru.rallerel.script.command;

import ru.rallerel.model.FloatValue;
import ru.rallerel.scene.figure.Shape;

/**
 * An arc line from startAngle to endAngle (degrees) with the given line width.
 */
public class ArcCommand extends Shape {
    public FloatValue startAngle, endAngle, lineWidth;
}
