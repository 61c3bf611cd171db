/*
 * A mutable pair of int coordinates; the no-argument constructor leaves both at 0.
 */
package com.pelnemex.starter.action;

public class Point {
    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int x;
    public int y;
}
