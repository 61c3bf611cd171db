/*
 * Shows the saved indicator directory and lets the user pick a new one. initContent builds a
 * centred column holding the current path and a folder-styled button, and launchChooser opens the
 * folder picker with request code 1. When the picker returns, onActivityResult shows the chosen
 * folder, saves it to settings and reloads the indicators while an indeterminate progress dialog
 * is shown. getSavedDirectory gives both the displayed path and the picker's start folder.
 */
package com.pelnemex.starter.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;

import java.io.File;

import ru.rallerel.chooser.FileSearchActivity;

public class DirectoryActivity extends ThemedActivity
{
    /**
     * Opens this screen from any Context without expecting a result.
     */
    public static void start(Context cont)
    {
        cont.startActivity(new Intent(cont, DirectoryActivity.class));
    }

    /**
     * Created in initContent and updated in onActivityResult, so a result can only be shown after
     * the content has been built.
     */
    private TextView pathView;

    @Override protected void initContent()
    {
        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        lay.setGravity(Gravity.CENTER);

        pathView = new TextView(this);
        Button change = new Button(this);
        pathView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        change.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        pathView.setGravity(Gravity.CENTER_HORIZONTAL);
        pathView.setTextSize(20);
        change.setText(R.string.change);
        change.setTextSize(22);
        change.setBackgroundResource(R.drawable.folder_big);

        // Button text is forced black only in effective dark mode; otherwise it keeps the theme's
        // default colour.
        if (SettingsActivity.isEffectiveDarkMode())
            change.setTextColor(Color.BLACK);

        change.setOnClickListener(new DirectoryClickListener(this, change));

        ((LinearLayout.LayoutParams)pathView.getLayoutParams()).setMargins(10, 20, 10, 0);
        ((LinearLayout.LayoutParams)change.getLayoutParams()).setMargins(10, 10, 10, 10);
        ((LinearLayout.LayoutParams)change.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

        // A null result, meaning no saved path or a path that no longer exists, leaves the path
        // label empty.
        File dir = getSavedDirectory();

        if (dir != null)
            pathView.setText(dir.getAbsolutePath());

        lay.addView(pathView);
        lay.addView(change);

        setContentView(lay);
    }

    /**
     * Opens the folder picker with request code 1, which onActivityResult checks. With no saved
     * directory it starts at external storage; otherwise it starts one level above the saved
     * folder, so a saved /sdcard/ind opens at /sdcard.
     */
    void launchChooser(Button change)
    {
        animateTouchResponse(change);

        int themeId = Application.instance.settings.getThemeId();
        File startDir = getSavedDirectory();

        if (startDir == null)
            startDir = Environment.getExternalStorageDirectory();
        else
            startDir = startDir.getParentFile();

        FileSearchActivity.startFolderPicker(
            startDir,
            getResources().getString(R.string.long_touch_selects_directory),
            this, 1, themeId, isEffectiveDarkMode());
    }

    /**
     * Returns null when the setting is unset or its path no longer exists on disk, so callers
     * never get a File for a missing folder.
     */
    private File getSavedDirectory()
    {
        String savedPath = Application.instance.settings.getIndicatorDirectory();
        File result = null;

        if (savedPath != null)
        {
            File savedFile = new File(savedPath);

            if (savedFile.exists())
                result = savedFile;
        }

        return result;
    }

    /**
     * The picker's success is recognised by RESULT_FIRST_USER rather than RESULT_OK, together with
     * request code 1. The new path is saved before the reload starts, and the progress dialog is
     * handed to the finish runnable.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_FIRST_USER && requestCode == 1)
        {
            File folder = FileSearchActivity.getResultFile(data);
            pathView.setText(folder.getAbsolutePath());
            Application.instance.settings.setIndicatorDirectory(folder.getAbsolutePath());

            ProgressDialog prog = ProgressDialog.show(this, null, null, true);
            Application.instance.reloadIndicators(true, new DirectoryFinishRunnable(this, prog));
        }
    }
}
