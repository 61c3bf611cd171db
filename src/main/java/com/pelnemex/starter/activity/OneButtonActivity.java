package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text with one button. The button confirms and closes; leaving the screen any other way
 * cancels. The callback travels through a static field, so the latest start wins.
 */
public class OneButtonActivity extends ThemedActivity {

    private static ButtonCallback callback;

    public static void start(String topText, String buttonText, Activity activity, ButtonCallback buttonCallback) {
        callback = buttonCallback;
        Intent intent = new Intent(activity, OneButtonActivity.class);
        intent.putExtra("topTextExtraName", topText);
        intent.putExtra("buttonTextExtraName", buttonText);
        activity.startActivity(intent);
    }

    @Override
    protected void initContent() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setText(getIntent().getStringExtra("topTextExtraName"));
        layout.addView(textView);

        Button button = new Button(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.topMargin = 20;
        button.setLayoutParams(params);
        button.setText(getIntent().getStringExtra("buttonTextExtraName"));
        button.setOnClickListener(new OneButtonClickListener(this));
        layout.addView(button);

        setContentView(layout);
    }

    void onButtonClicked() {
        ButtonCallback current = callback;
        callback = null;
        if (current != null) {
            current.onConfirm();
        }
        finish();
    }

    @Override
    protected void onPause() {
        // Leaving without the button (back, home, screen off) cancels once.
        if (callback != null) {
            ButtonCallback current = callback;
            callback = null;
            current.onCancel();
            finish();
        }
        super.onPause();
    }
}
