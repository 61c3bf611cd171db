package ru.rallerel.scene.model;

/**
 * An element of a scene that the combiner can draw.
 */
public interface SceneElement {
}
