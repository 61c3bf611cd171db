/*
 * Lists AudioManager's STREAM_ integer constants as tappable rows and returns the chosen
 * constant's field name to the caller as the "fieldNameExtra" result. start launches the screen
 * for a result, getChildViews builds the rows, each row's click listener calls selectChannel with
 * its field name and index, and getFieldNameExtra reads the answer back. The static helpers turn a
 * stored field name, by reflection, into the stream's int value, a string resource or a label,
 * falling back to the name without its prefix when the stream has no dedicated string.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnemex.starter.R;
import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ItemContent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ru.rallerel.util.FieldInfo;
import ru.rallerel.util.FieldScanner;

public class SoundChannelSelectionActivity extends ScrollableLayoutActivity {

	@Override		
	protected List getChildViews(LinearLayout layout) {
		// Reflection reads the stream constants from the platform class at run time, so the list
		// follows whatever STREAM_ fields the device's AudioManager exposes.
		List<FieldInfo> fs = FieldScanner.findFields(AudioManager.class, true, "STREAM_", null, true, int.class);
		Log.i("TimeStarterLog", "fs.size=" + fs.size());
		List<View> views = new ArrayList<View>(); 
		for (int i = 0; i < fs.size(); i++) {
			String fName = fs.get(i).name;
			int stringRes = getLevelStringRes(fName, getResources());
			// A label is computed only when no dedicated string resource exists; otherwise the row
			// shows the resource and the label stays null.
			String labelOfChannel = (stringRes != 0) ? null : getLevelLabel(fName, getResources()); 
			// views.size() is read before the add, so it equals the index this row will hold in
			// views, which selectChannel later uses to animate the tapped row.
			views.add(createItemView(R.drawable.sound_levels, stringRes, null, labelOfChannel, 0, null, i, 0, this, new SoundChannelClickListener(this, fName, views.size())));
			layout.addView(views.get(views.size()-1));
		}
		return views;
	}

	/**
	 * Animates the tapped row, then hands back the field name rather than the int value, so
	 * callers store the name and resolve it later with getStreamValue or getLevelStringRes.
	 */
	void selectChannel(String channelField, int position) {
		animateTouchResponse(views[position]);
		setResult(RESULT_OK, new Intent().putExtra("fieldNameExtra", channelField));
		finish();
	}

	public static String getFieldNameExtra(Intent data) {
		return data.getStringExtra("fieldNameExtra");
	}

	public static void start(int requestNumber, Activity parent) {
		Intent intent = new Intent(parent, SoundChannelSelectionActivity.class);
		parent.startActivityForResult(intent, requestNumber);
	}

	/**
	 * Any lookup failure, such as a name that is not a public AudioManager field, yields -1
	 * instead of an exception.
	 */
	public static int getStreamValue(Action action) {
		try {
			Field field = AudioManager.class.getField(action.value);
			return (Integer)field.get(null);
		}catch (Exception e) {
			return -1;
		}
	}

	public static ItemContent createLevel(Action action, Context context) {
		Resources res = context.getResources();
		int resId = getLevelStringRes(action.value, res);
		if (resId != 0)
			return new ItemContent(resId, R.drawable.sound_levels);
		else {
			String label = getLevelLabel(action.value, res);
			return new ItemContent(label, null, 0, R.drawable.sound_levels);
		}
	}

	/**
	 * Returns 0 both for a known field without a dedicated string and for a name the reflection
	 * lookup cannot resolve; callers treat 0 as "use getLevelLabel".
	 */
	public static int getLevelStringRes(String stream, Resources res) {
		try {
			Field field = AudioManager.class.getField(stream);
			int level = (Integer) field.get(null);
			if (level == AudioManager.STREAM_ALARM)
				return R.string.soundLevelAlarm;
			if (level == AudioManager.STREAM_DTMF)
				return R.string.soundLevelDTMF;
			if (level == AudioManager.STREAM_MUSIC)
				return R.string.soundLevelMusic;
			if (level == AudioManager.STREAM_NOTIFICATION)
				return R.string.soundLevelNotification;
			if (level == AudioManager.STREAM_RING)
				return R.string.soundLevelRing;
			if (level == AudioManager.STREAM_SYSTEM)
				return R.string.soundLevelSystem;
			if (level == AudioManager.STREAM_VOICE_CALL)
				return R.string.soundLevelVoiceCall;
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * For a stream with a dedicated string, returns that text; for a field named STREAM_X without
	 * one, returns "X"; for a name that cannot be resolved, returns null.
	 */
	public static String getLevelLabel(String stream, Resources res) {
		int resId = 0;
		try {
			Field field = AudioManager.class.getField(stream);
			int level = (Integer) field.get(null);
			if (level == AudioManager.STREAM_ALARM)
				resId = R.string.soundLevelAlarm;
			else if (level == AudioManager.STREAM_DTMF)
				resId = R.string.soundLevelDTMF;
			else if (level == AudioManager.STREAM_MUSIC)
				resId = R.string.soundLevelMusic;
			else if (level == AudioManager.STREAM_NOTIFICATION)
				resId = R.string.soundLevelNotification;
			else if (level == AudioManager.STREAM_RING)
				resId = R.string.soundLevelRing;
			else if (level == AudioManager.STREAM_SYSTEM)
				resId = R.string.soundLevelSystem;
			else if (level == AudioManager.STREAM_VOICE_CALL)
				resId = R.string.soundLevelVoiceCall;
			else
				resId = 0;
		} catch (Exception e) {
			return null;
		}
		// unknown stream: show the field name without its prefix
		if (resId == 0)
			return stream.substring("STREAM_".length());
		return res.getString(resId);
	}

	/**
	 * Same reflective lookup as getStreamValue but keyed directly by the field name; -1 marks a
	 * failed lookup.
	 */
	public static int getStreamIntValue(String stream) {
		try {
			Field field = AudioManager.class.getField(stream);
			return (Integer) field.get(null);
		} catch (Exception e) {
		}
		return -1;
	}
}
