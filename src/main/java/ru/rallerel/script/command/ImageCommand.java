package ru.rallerel.script.command;

import ru.rallerel.model.StringValue;
import ru.rallerel.scene.figure.Shape;

/**
 * A picture file (or "resources://" raw resource) scaled to fit the shape's size.
 */
public class ImageCommand extends Shape {
    public StringValue path;
}
