package ru.rallerel.scene.figure;

import ru.rallerel.script.command.TextCommand;

/**
 * A text shape; its text is TextCommand's content.
 */
public class TextShape extends TextCommand {
}
