/*
 * Enumerates five time modes: Time, Timer, TimeZone, Sunrise and Sunset.
 */
package com.pelnemex.starter.action;

public enum TimeMode {
    Time,
    Timer,
    TimeZone,
    Sunrise,
    Sunset
}
