/*
 * MovementDetector states; Watching reports, Other is the idle start.
 */
package com.pelnemex.starter.gesture;

enum MovementState {

    Down, MovingAfterDown, UpAfterMoving, Watching, Other;

}
