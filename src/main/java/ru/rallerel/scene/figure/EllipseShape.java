package ru.rallerel.scene.figure;

import ru.rallerel.script.command.OvalCommand;

/**
 * An ellipse; as the only operation of a track it gives the track points directly.
 */
public class EllipseShape extends OvalCommand {
}
