package ru.rallerel.handlers;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Device administration for turning the screen off: the app must be an active device admin
 * before DevicePolicyManager lets it lock the screen.
 */
public class HomePressScreenOff {
    private final Activity activity;
    private final DevicePolicyManager policyManager;
    private final ComponentName admin;

    public HomePressScreenOff(Activity activity) {
        this.activity = activity;
        policyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        admin = new ComponentName(activity, AdminReceiver.class);
    }

    public boolean isAdminActive() {
        return policyManager.isAdminActive(admin);
    }

    /**
     * Opens the system screen that asks the user to enable the admin; false when it cannot be
     * opened.
     */
    public boolean requestAdmin() {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void removeAdmin() {
        policyManager.removeActiveAdmin(admin);
    }
}
