/*
 * Fling direction per axis: Max for negative movement and Min otherwise, as GestureDetector
 * assigns them.
 */
package ru.rallerel.gesture;

public enum Limit {
    Min,
    
    Max
}
