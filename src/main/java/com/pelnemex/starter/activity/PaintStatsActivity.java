package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.starter.R;
import com.pelnemex.starter.draw.layer.stats.PerfLog;
import com.pelnemex.starter.draw.layer.stats.StatsEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the drawing statistics of the last frames (PerfLog), newest first, and the last drawing
 * errors. A tap on a frame shows or hides its events.
 */
public class PaintStatsActivity extends ScrollableLayoutActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PaintStatsActivity.class));
    }

    @Override
    protected List getChildViews(LinearLayout layout) {
        setTitle(R.string.paintStats);
        List views = new ArrayList();

        String[] logs = PerfLog.getLogs();
        for (int i = logs.length - 1; i >= 0; i--) {
            views.add(addText(logs[i], 14, layout));
        }

        PerfLog[] entries = PerfLog.getEntries();
        for (int i = entries.length - 1; i >= 0; i--) {
            PerfLog entry = entries[i];
            LinearLayout frame = new LinearLayout(this);
            frame.setOrientation(LinearLayout.VERTICAL);
            frame.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            setGradient(frame);

            String title = StatsEvent.formatTime(entry.startedAt);
            if (entry.finishedAt != 0 && entry.startedAt != 0) {
                title += ", " + (entry.finishedAt - entry.startedAt) + " ms";
            }
            if (entry.wrongRedraw) {
                title += ", wrongRedrawFinish";
            }
            addText(title, 16, frame);

            LinearLayout details = new LinearLayout(this);
            details.setOrientation(LinearLayout.VERTICAL);
            details.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            details.setVisibility(View.GONE);
            Object[] events = {entry.dataSource, entry.updateStart, entry.combined, entry.redrawStart, entry.changeStatus,
                    entry.redrawFinish, entry.addImage, entry.layout};
            for (Object event : events) {
                if (event != null) {
                    addText(event.toString(), 12, details);
                }
            }
            frame.addView(details);
            frame.setOnClickListener(new PaintStatsToggleListener(this, details));
            layout.addView(frame);
            views.add(frame);
        }
        return views;
    }

    private TextView addText(String text, int size, LinearLayout layout) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        textView.setPadding(5, 5, 5, 5);
        textView.setTextSize(size);
        textView.setText(text);
        layout.addView(textView);
        return textView;
    }
}
