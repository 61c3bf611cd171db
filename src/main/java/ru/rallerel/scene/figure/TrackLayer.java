package ru.rallerel.scene.figure;

import ru.rallerel.font.model.PropertyGroup;
import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;

/**
 * A track outline with count symbols placed along it, for example the numbers of a dial. The
 * track covers trackStart..trackEnd, where 1 is a full turn.
 */
public class TrackLayer extends PropertyGroup {
    public FigureParams trackParams;
    public FigureParams symbolParams;
    public IntValue count;
    public Coordinates center;
    public BooleanValue reverse;
    public BooleanValue fixedOrientation;
    public BooleanValue perpendicular;
    public BooleanValue flip;
    public FloatValue trackStart;
    public FloatValue trackEnd;
}
