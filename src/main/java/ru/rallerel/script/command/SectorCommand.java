package ru.rallerel.script.command;

import ru.rallerel.model.FloatValue;
import ru.rallerel.scene.figure.Shape;

/**
 * A filled pie sector from startAngle to endAngle, in degrees counter-clockwise.
 */
public class SectorCommand extends Shape {
    public FloatValue startAngle, endAngle;
}
