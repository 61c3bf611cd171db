/*
 * OnTableUpDetector states; Up2 reports, Other is idle start and reset target.
 */
package com.pelnemex.starter.gesture;

enum OnTableUpState {

    Up, OnTable, OnTable2, Up2, Other;

}
