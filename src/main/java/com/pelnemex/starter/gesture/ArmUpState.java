/*
 * States of ArmUpDetector; Other is the idle start and reset target.
 */
package com.pelnemex.starter.gesture;

enum ArmUpState {

    ScreenUp, ArmUp, ArmUp2, ScreenUp2, Other;

}
