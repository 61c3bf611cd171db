package ru.rallerel.scene.model;

import ru.rallerel.model.FloatValue;

/**
 * Width and height of a figure; a figure with a zero extent is not combined.
 */
public class Extent {
    public FloatValue width;
    public FloatValue height;
}
