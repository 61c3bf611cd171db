package ru.rallerel.anim.model;

import ru.rallerel.scene.model.Figure;

/**
 * A figure that is redrawn as a whole when a property inside it changes.
 */
public abstract class ModelRoot extends Figure {
}
