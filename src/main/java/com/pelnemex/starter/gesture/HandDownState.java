/*
 * HandDownDetector states; Down reports and lasts a single update call.
 */
package com.pelnemex.starter.gesture;

enum HandDownState {

    Down, Other;

}
