package ru.rallerel.script.command;

/**
 * Carries the padding band drawn around a figure.
 */
public class ShadowCommand {
    public ShadowParams params;
}
