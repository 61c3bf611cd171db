package ru.rallerel.scene.figure;

/**
 * The symbol of a track: its content lists one text per symbol, separated by commas (a character
 * right after a comma is taken literally).
 */
public class SymbolShape extends TextShape {
}
