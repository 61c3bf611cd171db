package ru.rallerel.scene.figure;

import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.IntValue;
import ru.rallerel.model.StringValue;
import ru.rallerel.scene.model.ShadedFigure;

/**
 * A layer showing a picture file (or a "resources://" raw resource) scaled into its bounds.
 */
public class ImageLayer extends ShadedFigure {
    public StringValue image;
    public IntValue frameIndex;
    public BooleanValue stretchEdges;
    public BooleanValue effectOnTop;
}
