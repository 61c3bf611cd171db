package ru.rallerel.scene.figure;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;
import ru.rallerel.model2.ShapeEntry;

/**
 * What every drawn layer has: scale and position in the frame, rotation in degrees around the
 * pivot, shadow, tint and the mask operations applied over it.
 */
public abstract class Layer {
    public Coordinates scale;
    public Coordinates position;
    public Coordinates pivot;
    public FloatValue rotation;
    public Shadow shadow;
    public BooleanValue tintEnabled;
    public IntValue tintColor;
    public List<ShapeEntry> maskOperations = new ArrayList<ShapeEntry>();
}
