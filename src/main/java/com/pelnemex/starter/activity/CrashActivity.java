package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.log.LogService;

import java.io.ByteArrayOutputStream;

/**
 * Shown after a run that ended unexpectedly (the logger was still running at start). It shows the
 * log, can send it, and can keep the default settings this run started with instead of the
 * earlier ones (Application.migrateSettingsFile).
 */
public class CrashActivity extends ThemedActivity {

    private String log;

    public static void start(Context context) {
        Intent intent = new Intent(context, CrashActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setTitle(R.string.app_name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            LogService.copyLogs(getFilesDir(), out);
        } catch (Exception e) {
            // A log that cannot be read is shown as the problem itself.
            out.reset();
            log = e.toString();
        }
        if (log == null) {
            log = out.toString();
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(10, 10, 10, 10);

        addTextViewFromString(getStringResource(R.string.crashReport), 0, 10, 0, layout);
        Button sendButton = addButton(R.string.sendLog, null, 5, 0, 0, layout);
        sendButton.setOnClickListener(new CrashButtonListener(this, 0));
        Button resetButton = addButton(R.string.resetSettings, null, 5, 0, 0, layout);
        resetButton.setOnClickListener(new CrashButtonListener(this, 1));
        Button closeButton = addButton(R.string.close, null, 5, 10, 0, layout);
        closeButton.setOnClickListener(new CrashButtonListener(this, 2));

        TextView logView = new TextView(this);
        logView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        logView.setTextSize(10);
        logView.setText(log);
        layout.addView(logView);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }

    void onButton(int button) {
        switch (button) {
            case 0:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, getStringResource(R.string.app_name) + " log");
                send.putExtra(Intent.EXTRA_TEXT, log);
                startActivity(Intent.createChooser(send, getStringResource(R.string.sendLog)));
                break;
            case 1:
                Application.instance.migrateSettingsFile();
                Toast.makeText(this, R.string.operationComplete, Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    static class CrashButtonListener implements android.view.View.OnClickListener {
        private final CrashActivity activity;
        private final int button;

        CrashButtonListener(CrashActivity activity, int button) {
            this.activity = activity;
            this.button = button;
        }

        @Override
        public void onClick(android.view.View view) {
            activity.onButton(button);
        }
    }
}
