package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnemex.starter.R;
import com.pelnemex.starter.action.NotificationInfo;
import com.pelnemex.starter.action.ShortcutAction;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows one notification in full, with a button for opening it and one for each of its actions.
 * The notification travels through a static field.
 */
public class NotificationActivity extends ThemedActivity {

    private static NotificationInfo notification;

    public static void start(NotificationInfo info, Activity activity) {
        notification = info;
        activity.startActivity(new Intent(activity, NotificationActivity.class));
    }

    @Override
    protected void initContent() {
        NotificationInfo info = notification;
        // A screen recreated after the process was killed has lost the hand-off and closes.
        if (info == null) {
            finish();
            return;
        }
        ScrollView scrollView = new ScrollView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(10, 10, 10, 10);
        scrollView.addView(layout);
        setContentView(scrollView);

        Drawable icon = info.loadIcon(this);
        if (icon != null) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            imageView.setImageDrawable(icon);
            layout.addView(imageView);
        }
        addText(info.buildTitle(), 20, layout);
        addText(info.formatSummary(), 16, layout);
        // The long text, when there is one, repeats the short one in full.
        addText(info.message != null ? info.message : info.text, 16, layout);
        addText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(info.timestamp)), 14, layout);

        if (info.contentIntent != null) {
            addButton(new ShortcutAction(info.contentIntent, 0, getResources().getString(R.string.openNotification)), layout);
        }
        for (Object action : info.actions) {
            addButton((ShortcutAction) action, layout);
        }
    }

    private void addText(String text, int size, LinearLayout layout) {
        if (text == null) {
            return;
        }
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = 5;
        textView.setLayoutParams(params);
        textView.setTextSize(size);
        textView.setText(text);
        layout.addView(textView);
    }

    private void addButton(ShortcutAction action, LinearLayout layout) {
        Button button = new Button(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = 5;
        button.setLayoutParams(params);
        button.setText(action.label);
        button.setOnClickListener(new NotificationClickListener(this, action));
        layout.addView(button);
    }
}
