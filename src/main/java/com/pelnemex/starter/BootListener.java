/*
 * Receives broadcasts but takes no action, since onReceive has an empty body.
 */
package com.pelnemex.starter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootListener  extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
