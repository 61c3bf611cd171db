package ru.rallerel.script.command;

import ru.rallerel.model.FloatValue;

/**
 * The padding band around a figure: it starts at start and ends end further out, and is at least
 * minimum wide.
 */
public class ShadowParams {
    public FloatValue start;
    public ShadowLimit minimum;
    public ShadowLimit end;
}
