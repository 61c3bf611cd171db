package ru.rallerel.script.command;

import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.StringValue;
import ru.rallerel.scene.figure.Shape;

/**
 * A text centred on its position; the shape's height is the font size. font names a font file
 * (relative to the face's folder) or a system family.
 */
public class TextCommand extends Shape {
    public StringValue content;
    public StringValue font;
    public BooleanValue bold;
    public BooleanValue italic;
    public BooleanValue underline;
}
