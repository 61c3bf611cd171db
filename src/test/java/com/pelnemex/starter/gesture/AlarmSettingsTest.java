package com.pelnemex.starter.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {

    @Test
    public void nullGivesDefaultsAndTheStoredStringParsesBack() throws Exception {
        AlarmSettings defaults = new AlarmSettings(null);
        assertFalse(defaults.enabled);
        assertTrue(defaults.offAfterHandDown);
        assertEquals(1500, defaults.armGestureTimeout);

        AlarmSettings changed = defaults.copy();
        changed.enabled = true;
        changed.maxMovingTime = 4200;
        changed.customOnAngleZ = -0.75f;
        assertFalse("the copy is a separate object", defaults.enabled);

        AlarmSettings parsed = new AlarmSettings(changed.toString());
        assertTrue(parsed.enabled);
        assertEquals(4200, parsed.maxMovingTime);
        assertEquals(-0.75f, parsed.customOnAngleZ, 0f);
        assertEquals(changed.toString(), parsed.toString());
    }
}
