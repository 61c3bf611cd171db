/*
 * HandOnTableDetector states; OnTable reports, Down waits one reading for fingers.
 */
package com.pelnemex.starter.gesture;

enum HandOnTableState {

    Down, OnTable, Other;

}
