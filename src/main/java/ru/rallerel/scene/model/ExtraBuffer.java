package ru.rallerel.scene.model;

import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;

/**
 * Asks for a second drawing buffer (the shadow image) when mode and size are both non-zero.
 */
public class ExtraBuffer {
    public IntValue mode;
    public FloatValue size;
}
