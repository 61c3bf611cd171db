/*
 * Binds one sound channel, by name and index, to a view. A tap calls
 * SoundChannelSelectionActivity.selectChannel with both values captured at construction, and the
 * tapped view itself is not used.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SoundChannelClickListener implements OnClickListener {
    final SoundChannelSelectionActivity activity;
    
    SoundChannelClickListener(SoundChannelSelectionActivity a, String channelName, int i) {
        activity = a;
        this.channelName = channelName;
        channelIndex = i;
    }
    
    private final String channelName;
    
    private final int channelIndex;

    @Override
    public void onClick(View v) {
        activity.selectChannel(channelName, channelIndex);
    }
}
