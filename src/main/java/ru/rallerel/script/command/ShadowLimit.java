package ru.rallerel.script.command;

import ru.rallerel.model.FloatValue;

/**
 * An optional padding limit.
 */
public class ShadowLimit {
    public FloatValue value;
}
