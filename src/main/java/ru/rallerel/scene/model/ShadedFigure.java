package ru.rallerel.scene.model;

import ru.rallerel.font.model.PropertyGroup;

/**
 * A figure whose tint is drawn over its image, instead of under it, when it casts a shadow.
 */
public abstract class ShadedFigure extends PropertyGroup {
}
