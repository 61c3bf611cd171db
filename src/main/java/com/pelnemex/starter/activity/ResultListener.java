/*
 * Selection callback that ends its host activity with a result.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;

class ResultListener implements TargetSelectionCallback
{
    private final Activity host;

    ResultListener(final Activity host) {
        this.host = host;
    }

    @Override
    public void onSelected(final int n) {
        // -1 is Activity.RESULT_OK; the extra carries the choice as "8_" plus the index, so index
        // 3 becomes "8_3".
        this.host.setResult(-1, new Intent().putExtra("actionString", "8_" + n));
        this.host.finish();
    }
}
