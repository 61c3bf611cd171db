/*
 * Axis of a single-axis fling; a diagonal fling reports null instead.
 */
package ru.rallerel.gesture;

public enum Axis {

    Horizontal,

    Vertical
}
