package com.pelnemex.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.StartedApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The look settings (UiSettingsActivity): each change is stored and the screen is built again
 * with it.
 */
@RunWith(RobolectricTestRunner.class)
public class UiSettingsTest {

    /**
     * Taps the row of the setting; the screen restarts itself, so the new screen is returned.
     */
    private static UiSettingsActivity tap(UiSettingsActivity screen, UiSetting setting) {
        new UiSettingsClickListener(screen, setting).onClick(screen.rows[setting.ordinal()]);
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(UiSettingsActivity.class, restart).setup().get();
    }

    @Test
    public void fontSizeShapeAndThemeChangesAreStoredAndShown() {
        Application app = StartedApplication.get();
        app.settings.setThemeId(ThemedActivity.LIGHT_THEME);
        app.settings.setListFontSize(0f);
        app.settings.setEnforceScreenShape(false);
        UiSettingsActivity screen = Robolectric.buildActivity(UiSettingsActivity.class).setup().get();
        assertNotNull(screen.getActionBar());

        // A bigger font: 20 becomes 24, and the rows are drawn with it.
        screen = tap(screen, UiSetting.FontSizeIncrease);
        assertEquals(24f, app.settings.getListFontSize(), 0.01f);
        TextView caption = (TextView) screen.findViewById(UiSetting.ThemeSwitch.ordinal());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24f, screen.getResources().getDisplayMetrics()),
                caption.getTextSize(), 0.01f);

        // The square screen is forced round, and the row now offers square.
        assertFalse(ThemedActivity.isRound());
        screen = tap(screen, UiSetting.RoundOrSquare);
        assertTrue(app.settings.isEnforceScreenShape());
        assertTrue(ThemedActivity.isRound());
        assertEquals(screen.getString(R.string.force_square),
                ((TextView) screen.rows[UiSetting.RoundOrSquare.ordinal()].findViewById(0)).getText().toString());

        // The dark theme is the full-screen watch layout without an action bar.
        screen = tap(screen, UiSetting.ThemeSwitch);
        assertTrue(ThemedActivity.isEffectiveDarkMode());
        assertNull(screen.getActionBar());
    }
}
