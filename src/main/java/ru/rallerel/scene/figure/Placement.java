package ru.rallerel.scene.figure;

/**
 * Size and offset of an area, resolved against the surface it is placed on.
 */
public class Placement {
    public Coordinates size;
    public Coordinates offset;
}
