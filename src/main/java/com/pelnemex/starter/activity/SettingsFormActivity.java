/*
 * Base screen for a scrolling settings form. initContent builds a padded vertical layout inside a
 * ScrollView and hands it to applyLayoutPadding. When there is no action bar, or in dark mode, it
 * also adds a save button above the scroll view. That button, the save menu item and the home item
 * all finish the screen only when canSave returns true. addSoundSettings adds a duration spinner,
 * sound pickers and an increasing-ring checkbox to a given layout, and returns the text view that
 * shows the sound.
 */
package com.pelnemex.starter.activity;

import android.graphics.Rect;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnemex.starter.R;
import com.pelnemex.starter.delay.DurationAdapter;

public abstract class SettingsFormActivity extends ThemedActivity {

    @Override
    protected void initContent() {
        // Soft input mode 2 (SOFT_INPUT_STATE_HIDDEN) keeps the keyboard closed when the form
        // opens.
        getWindow().setSoftInputMode(2);

        boolean darkTheme = isEffectiveDarkMode();
        // In dark mode, if UiUtils.enterFullscreen returns false, no content is built at all.
        if (darkTheme && !ru.rallerel.ui.UiUtils.enterFullscreen(this)) { return; }

        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        layout.setOrientation(1);
        // Gravity 1 centres the children horizontally.
        layout.setGravity(1);

        LinearLayout container = new LinearLayout(this);
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        container.setOrientation(1);
        container.setGravity(1);

        Button saveButton = null;
        // Same condition as the list screens: a layout save button is built before API 11, when
        // getActionBar returns null, or in dark mode.
        if (Build.VERSION.SDK_INT < 11 || getActionBar() == null || darkTheme) {
            // From API 19 this path also hides the status bar with sticky immersive mode, so bars
            // revealed by a swipe hide again on their own.
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            saveButton = new Button(this);
            saveButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            ((LinearLayout.LayoutParams) saveButton.getLayoutParams()).setMargins(0, 6, 0,
                    6);
            saveButton.setText(R.string.save);
        }

        // The subclass hook runs first; setPadding then replaces all four paddings, setting left
        // and right to 0 and top and bottom from the shared rule.
        Rect displayRect = getDisplayRect(this);
        applyLayoutPadding(darkTheme, displayRect, layout);
        layout.setPadding(0, topPadding(darkTheme, displayRect), 0,
                bottomPadding(darkTheme, displayRect));
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        scrollView.addView(layout);

        // With a save button, the content is the button followed by the scroll view; otherwise the
        // scroll view alone is the content.
        if (saveButton != null) {
            container.addView(saveButton);
            container.addView(scrollView);
            setContentView(container);
            saveButton.setOnClickListener(new FormSaveListener(this));
        } else {
            setContentView(scrollView);
        }

        // Posted so the scroll to the top runs after the view is attached and laid out, not while
        // it is still being built.
        scrollView.post(new ScrollToTopRunnable(this, scrollView));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret;
        // Dark mode shows no save menu item, because the dark path of initContent builds its own
        // button instead.
        if (isEffectiveDarkMode()) {
            ret = super.onCreateOptionsMenu(menu);
        } else {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.save, menu);
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // Save and home both try to save. The item counts as handled even when canSave refuses, so
        // a refused home press does not fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_save:
            case android.R.id.home:
                if (canSave()) {
                    finish();
                }
                return true;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Dark mode pads by a fifth of the frame height, so 1000 px tall gives 200; light mode uses a
     * fixed 15.
     */
    public static int topPadding(boolean darkTheme, Rect frameRect) {
        if (darkTheme) {
            return (frameRect.bottom - frameRect.top) / 5;
        } else {
            return 15;
        }
    }

    /**
     * Same rule as topPadding, so the form gets equal padding above and below.
     */
    public static int bottomPadding(boolean darkTheme, Rect frameRect) {
        if (darkTheme) {
            return (frameRect.bottom - frameRect.top) / 5;
        } else {
            return 15;
        }
    }

    /**
     * Appends, in order: a stop-after label and the given spinner; a sound label; a text view with
     * the current sound's title; a row with a select label and two buttons; and the given
     * checkbox. The returned text view holds the parsed Uri as its tag. requestCode goes to
     * RingtoneClickListener and requestCode2 to SoundFileClickListener.
     */
    public TextView addSoundSettings(String soundPath, int stopAfter, boolean increasingRing, Spinner spinner,
                               CheckBox cbIncreasingRing, LinearLayout layout, int[] durations, int requestCode,
                               int requestCode2) {
        TextView tvStopAfter = new TextView(this);
        tvStopAfter.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        ((LinearLayout.LayoutParams) tvStopAfter.getLayoutParams()).topMargin = 10;
        tvStopAfter.setText(R.string.stopAfter);
        layout.addView(tvStopAfter);
        DurationAdapter adapter = new DurationAdapter(durations, this);
        spinner.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        spinner.setAdapter(adapter);
        // Selects the first duration equal to stopAfter; if none matches, setSelection is never
        // called.
        for (int i = 0; i < adapter.durations.length; i++) {
            if (adapter.durations[i] == stopAfter) {
                spinner.setSelection(i);
                break;
            }
        }
        layout.addView(spinner);

        Uri ringtoneUri = null;
        String ringtoneTitle = null;
        // A null soundPath, or a Uri that RingtoneManager cannot resolve, leaves the title null,
        // so the path view shows no text; the Uri tag is still set whenever a path was given.
        if (soundPath != null) {
            ringtoneUri = Uri.parse(soundPath);
            Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
            if (ringtone != null) {
                ringtoneTitle = ringtone.getTitle(this);
            }
        }

        TextView tvSound = new TextView(this);
        tvSound.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        ((LinearLayout.LayoutParams) tvSound.getLayoutParams()).topMargin = 10;
        tvSound.setText(R.string.sound);
        layout.addView(tvSound);

        TextView tvSoundPath = new TextView(this);
        tvSoundPath.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        tvSoundPath.setText(ringtoneTitle);
        tvSoundPath.setTag(ringtoneUri);
        layout.addView(tvSoundPath);

        LinearLayout llSound = new LinearLayout(this);
        llSound.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        llSound.setOrientation(0);
        TextView tvSelect = new TextView(this);
        tvSelect.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        tvSelect.setText(R.string.select);
        ((LinearLayout.LayoutParams) tvSelect.getLayoutParams()).rightMargin = 7;
        llSound.addView(tvSelect);
        Button btnSounds = new Button(this);
        btnSounds.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        btnSounds.setText(R.string.sound2);
        ((LinearLayout.LayoutParams) btnSounds.getLayoutParams()).weight = 1;
        llSound.addView(btnSounds);
        Button btnFileBrowser = new Button(this);
        btnFileBrowser.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        btnFileBrowser.setText(R.string.file);
        ((LinearLayout.LayoutParams) btnFileBrowser.getLayoutParams()).weight = 1;
        llSound.addView(btnFileBrowser);
        layout.addView(llSound);

        cbIncreasingRing.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        cbIncreasingRing.setText(R.string.increasingRing);
        ((LinearLayout.LayoutParams) cbIncreasingRing.getLayoutParams()).topMargin = 10;
        layout.addView(cbIncreasingRing);
        // This only ever checks the box; when increasingRing is false, the checkbox keeps the
        // state it arrived with.
        if (increasingRing) {
            cbIncreasingRing.setChecked(true);
        }

        // The ringtone listener receives the Uri as it was parsed here, at build time.
        btnSounds.setOnClickListener(new RingtoneClickListener(this, ringtoneUri, requestCode));
        btnFileBrowser.setOnClickListener(new SoundFileClickListener(this, requestCode2));

        return tvSoundPath;
    }

    /**
     * Gate for every save path; returning false keeps the screen open.
     */
    protected abstract boolean canSave();

    /**
     * Receives the form layout before the common top and bottom padding is applied.
     */
    protected abstract void applyLayoutPadding(boolean darkMode, Rect displayRect, LinearLayout layout);
}
