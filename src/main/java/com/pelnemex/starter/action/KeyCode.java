/*
 * Keys a KeyAction can send, stored and restored by constant name.
 */
package com.pelnemex.starter.action;

public enum KeyCode {
    Back,
    Home,
    Menu,
    VolumeDown,
    VolumeUp,
    VolumeMute
}
