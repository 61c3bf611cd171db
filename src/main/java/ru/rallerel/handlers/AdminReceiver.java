package ru.rallerel.handlers;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component that HomePressScreenOff enables, so the screen can be locked
 * (res/xml/device_admin.xml asks for force-lock only).
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
