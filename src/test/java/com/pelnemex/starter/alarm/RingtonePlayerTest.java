package com.pelnemex.starter.alarm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.Ringtone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RingtonePlayerTest {

    /** A ringtone that reports playing for a fixed number of isPlaying() calls, then ends by itself. */
    static class FiniteRingtone extends Ringtone {
        int playingChecksLeft;
        boolean ended;
        boolean stopped;

        FiniteRingtone(Context context, int playingChecks) {
            super(context, false);
            this.playingChecksLeft = playingChecks;
        }

        @Override public void play() {}

        @Override public boolean isPlaying() {
            ended |= playingChecksLeft == 0;
            return playingChecksLeft-- > 0;
        }

        @Override public void stop() { stopped = true; }
    }

    @Test
    public void fadingRingtoneWithoutPositiveDurationPlaysUntilItEnds() {
        // repeatCount -1 is SoundActivity's "no limit"; step 0 leaves the volume (and AudioManager) alone
        FiniteRingtone r = new FiniteRingtone(RuntimeEnvironment.getApplication(), 5);
        new RingtonePlayer().playWithVolumeRamp(r, -1, 1, 0, 0, 0, 0, null);
        assertFalse("the player stopped a ringtone that was still playing", r.stopped);
        assertTrue("the player returned before the ringtone ended", r.ended);
    }
}
