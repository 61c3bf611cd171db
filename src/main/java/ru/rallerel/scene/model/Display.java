package ru.rallerel.scene.model;

/**
 * Display settings of a sequence; scale is the width to height ratio its layers are laid out
 * with.
 */
public class Display {
    public float scale;
}
