package ru.rallerel.model2;

/**
 * Marker interface for components that can be duplicated.
 */
public interface Copyable {

}
