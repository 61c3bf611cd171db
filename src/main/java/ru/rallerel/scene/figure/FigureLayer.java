package ru.rallerel.scene.figure;

import ru.rallerel.font.model.PropertyGroup;

/**
 * A layer drawn from shape operations.
 */
public class FigureLayer extends PropertyGroup {
    public FigureParams params;
}
