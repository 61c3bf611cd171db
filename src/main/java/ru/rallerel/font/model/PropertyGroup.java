package ru.rallerel.font.model;

import ru.rallerel.anim.model.ModelRoot;

/**
 * A figure that groups the scripted properties inside it: their updates redraw this figure.
 */
public abstract class PropertyGroup extends ModelRoot {
}
