/*
 * Edits one VolumeControl level with a 0–100 seek bar and an icon. The setting comes in through
 * the static levelSetting, which start sets just before launch. The outcome goes back as a
 * LevelRecord serialized into the result intent's action string, and parseResult reverses the
 * encoding that canSave writes.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnemex.starter.R;
import com.pelnemex.starter.alarm.LevelRecord;
import com.pelnemex.starter.alarm.VolumeControl;

public class LevelActivity extends SettingsFormActivity {
    
	/**
	 * Static hand-off set by start and read while the screen is built; it outlives the activity
	 * and is shared by every instance.
	 */
	static VolumeControl levelSetting;

    private SeekBar seekBar;

    private int initialValue;

    
    public static void start(final VolumeControl levelSetting, int requestCode, Activity activity) {
    	LevelActivity.levelSetting = levelSetting;
    	activity.startActivityForResult(new Intent(activity, LevelActivity.class), requestCode);
    }
	
    
	public static LevelRecord parseResult(final Intent intent) {
		return new LevelRecord(intent.getAction());
	}

    
    @Override 
    protected void applyLayoutPadding(boolean fullscreen, final Rect padding, final LinearLayout layout) {
	    // A screen recreated after the process was killed has lost the hand-off and closes.
	    if (levelSetting == null) {
	    	finish();
	    	return;
	    }
	    setTitle(levelSetting.getLabel());

	    TextView textView = new TextView(this);
	    textView.setLayoutParams(new LinearLayout.LayoutParams(
	    		LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    textView.setText(R.string.set_value); 
	    ((LayoutParams)textView.getLayoutParams()).setMargins(5, 0, 5, 5);
	    layout.addView(textView);
	    
	    // The padding rectangle is used as an area here: its width sizes both the seek bar and the
	    // icon.
	    int width = padding.right - padding.left;
	    ImageView levelIcon = new ImageView(this);
	    LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    this.seekBar = (SeekBar)inflater.inflate(R.layout.seekbar, null);
	    seekBar.setPadding(20, 5, 20, 5);
	    seekBar.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
	    seekBar.setMax(100);
	    seekBar.setProgress(levelSetting.getVolumePercent());
	    seekBar.setOnSeekBarChangeListener(new LevelSeekListener(this, levelIcon)); 
	    layout.addView(seekBar);
	    // The icon is a quarter of the width less 80 px, capped at 200. A width of 480 gives 100,
	    // while 1080 gives 250, which is cut to 200.
	    int iconSize = (width - 80) / 4; 
	    if (iconSize > 200) {
	    	iconSize = 200;
	    }
	    levelIcon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
	    levelIcon.setImageDrawable(
	    		getDrawableCompat(getResources(), levelSetting.getLevel()));
	    ((LayoutParams)levelIcon.getLayoutParams()).setMargins(5, 5, 5, 0); 
	    layout.addView(levelIcon);
    	// Kept so canSave can put the volume back to where it was when the screen opened.
    	initialValue = levelSetting.getVolumePercent();
    }


    @Override
	protected boolean canSave() {
		// The level and class come from the setting and the value from the seek bar; the record's
		// string form is the only carrier of the choice.
		final LevelRecord record = new LevelRecord();
		record.minor = levelSetting.getLevel();
		record.major = seekBar.getProgress();
		record.levelClass = levelSetting.getClass();
		// restore initial volume
		levelSetting.setVolume(initialValue, false);
		final Intent intent = new Intent();
		intent.setAction(record.toString());
		setResult(RESULT_OK, intent);
		return true;
	}

}
