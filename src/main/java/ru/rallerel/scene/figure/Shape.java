package ru.rallerel.scene.figure;

import ru.rallerel.script.command.Command;

/**
 * A shape of a figure operation: its size, and the position of its centre, both resolved against
 * the figure's bounds.
 */
public abstract class Shape extends Command {
    public Coordinates size;
    public Coordinates position;
}
