package ru.rallerel.script.command;

import ru.rallerel.model.FloatValue;
import ru.rallerel.scene.figure.Shape;

/**
 * A triangle standing on its base; the top vertex is moved from the centre by topOffset.
 */
public class TriangleCommand extends Shape {
    public FloatValue topOffset, cornerRadius;
}
