/*
 * Shows one text message in a scrolling, centred view, passed in through the static message field
 * that is set just before the activity starts. initContent reads that field only when it builds
 * the screen, so a second show call made before then replaces the text.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

public class MessageActivity extends ThemedActivity {
	
	/**
	 * Static, so it is shared by every instance and kept until the next show call.
	 */
	private static String message;
	

	public static void show(final String message, final Context context) {
		MessageActivity.message = message;
		 // FLAG_ACTIVITY_NEW_TASK needed for Application context
		final Intent messageIntent = new Intent(context, MessageActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(messageIntent);
		
	}
	

	/**
	 * Resolves the resource to a string first and then goes through show like any other message.
	 */
	public static void showMessageId(int messageResID, final Context context) {
		final String msgText = getStringResource(messageResID);
		MessageActivity.message = msgText;
		show(msgText, context);
	}

	
	@Override
	protected void initContent() {
		final ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setContentView(scrollView);
		final LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.addView(linearLayout);
		
		final TextView messageView = new TextView(this);
		messageView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		messageView.setText(message);
		linearLayout.addView(messageView);
		
		applyLayoutMargins(linearLayout, false, this);
	}


}
