package ru.rallerel.scene.model;

import ru.rallerel.model.BooleanValue;
import ru.rallerel.scene.figure.Layer;
import ru.rallerel.scene.figure.Shadow;

/**
 * A top-level layer of a sequence. An enabled state marks an optional figure, which is left out
 * while the combiner reprocesses.
 */
public abstract class Figure extends Layer implements SceneElement {
    public String name;
    public BooleanValue state;
    public Extent bounds;
    public ExtraBuffer extra;
    public Shadow overlay;
}
