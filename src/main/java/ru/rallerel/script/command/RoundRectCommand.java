package ru.rallerel.script.command;

import ru.rallerel.model.FloatValue;
import ru.rallerel.scene.figure.Shape;

/**
 * A rectangle; a positive corner radius rounds its corners.
 */
public class RoundRectCommand extends Shape {
    public FloatValue cornerRadius;
}
