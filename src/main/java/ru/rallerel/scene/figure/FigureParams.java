package ru.rallerel.scene.figure;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.model2.ShapeEntry;
import ru.rallerel.script.command.ShadowCommand;

/**
 * A figure made by combining shapes: the first operation draws, the following ones add, subtract,
 * intersect or invert.
 */
public class FigureParams extends ShadowCommand {
    public List<ShapeEntry> operations = new ArrayList<ShapeEntry>();
    public FigureStyle style;
}
