package ru.rallerel.script.command;

import ru.rallerel.scene.figure.Shape;

/**
 * A filled oval inside the shape's size.
 */
public class OvalCommand extends Shape {
}
