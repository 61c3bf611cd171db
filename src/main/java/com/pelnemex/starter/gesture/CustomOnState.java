/*
 * States of CustomOnDetector; reset lands in AfterWatching, not in Other.
 */
package com.pelnemex.starter.gesture;

enum CustomOnState {

    Custom, Watching, AfterWatching, Other;

}
