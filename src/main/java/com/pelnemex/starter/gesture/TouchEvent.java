/*
 * Reading passed to each detector's update; no detector tests for Other.
 */
package com.pelnemex.starter.gesture;

public enum TouchEvent {

    Up, HandDown, HandUp, HandOnTable, Other, CustomOn, CustomOff

}
