/*
 * Shows the loaded indicators one at a time, centred in a view no larger than 480×480. A swipe
 * cycles through them, sideways normally and vertically on wear devices, and a tap selects the
 * current one. The ImageCombiner loads the current profile's descriptor and reports frames through
 * the ImageMonitor layerController. During a switch, the controller's listener moves to
 * incomingView, which slides in while outgoingView slides out. A help panel sits on top until its
 * checkbox hides it for good. Choosing an indicator, or any pause, finishes the activity.
 */
package com.pelnemex.starter.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.starter.ActivityUtils;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.FileProfile;
import com.pelnemex.starter.R;
import com.pelnemex.starter.draw.layer.ImageCombiner;
import com.pelnemex.starter.draw.layer.ImageMonitor;
import com.pelnemex.starter.graphics.BitmapView;
import com.pelnemex.starter.graphics.Size;

import java.io.File;
import java.util.List;

import ru.rallerel.gesture.SingleTouchDetector;
import ru.rallerel.ui.UiException;
import ru.rallerel.ui.UiUtils;

public class IndicatorSelectionActivity extends ThemedActivity
{
    /**
     * downX/downY are recorded on ACTION_DOWN and compared on ACTION_UP; currentIndex is kept
     * within [0, indicators.size()) by the wrap-around logic.
     */
    private int downX, downY, currentIndex;
    /**
     * Taps select an indicator only when this detector reports isDebounced; it is stopped once a
     * choice is made.
     */
    private SingleTouchDetector tapTimer = new SingleTouchDetector(400, new IndicatorRefreshRunnable(this));
    private List indicators;

    /**
     * The two views share identical layout params inside one RelativeLayout, so they overlap
     * exactly, with outgoingView added last and drawn on top.
     */
    BitmapView incomingView, outgoingView;
    ImageMonitor layerController;
    private ImageCombiner indicatorLoader;

    public static void startForResult(Activity caller, int requestCode)
    {
        caller.startActivityForResult(new Intent(caller, IndicatorSelectionActivity.class), requestCode);
    }

    public static void start(Context cont)
    {
        cont.startActivity(new Intent(cont, IndicatorSelectionActivity.class));
    }

    @Override protected void initContent()
    {
        // With no indicators the activity finishes at once and builds no views.
        indicators = Application.instance.getIndicators();

        if (indicators == null || indicators.size() == 0)
            finish();
        else
        {
            // Only Boolean.TRUE counts as a wear device; a null value is treated like a phone.
            boolean vertical = Boolean.TRUE.equals(Application.globalState.system.isWear.readValue());

            // Fullscreen is applied unless the device is wear without the enforce-wear setting. A
            // failure is only logged, and setup continues.
            if (!vertical || Application.instance.settings.isEnforceWear())
            {
                try
                {
                    UiUtils.applyFullscreenFlags(this, true);
                }
                catch (UiException x)
                {
                    Log.e("TimeStarterLog", "Problem getting full screen", x);
                }
            }

            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            root.setGravity(Gravity.CENTER);

            RelativeLayout indicatorLayer = new RelativeLayout(this);
            indicatorLayer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            root.addView(indicatorLayer);

            incomingView = new BitmapView(this);
            outgoingView = new BitmapView(this);

            LinearLayout layoutLay = new LinearLayout(this);
            layoutLay.setBackgroundColor(Color.WHITE);
            layoutLay.setOrientation(LinearLayout.VERTICAL);
            layoutLay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ((RelativeLayout.LayoutParams)layoutLay.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams)layoutLay.getLayoutParams()).setMargins(20, 0, 20, 0);

            TextView gestureSelectionTextView = new TextView(this);
            gestureSelectionTextView.setTextColor(Color.BLACK);

            if (vertical || Application.instance.settings.isEnforceWear())
                gestureSelectionTextView.setText(R.string.indicator_selection_actions_wear);
            else
                gestureSelectionTextView.setText(R.string.indicator_selection_actions);

            gestureSelectionTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            CheckBox gestureSelectionHintViewSelectCheckBox = new CheckBox(this);
            gestureSelectionHintViewSelectCheckBox.setTextColor(Color.BLACK);
            gestureSelectionHintViewSelectCheckBox.setText(R.string.select_to_hide);
            gestureSelectionHintViewSelectCheckBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            gestureSelectionHintViewSelectCheckBox.setOnCheckedChangeListener(new IndicatorCheckedListener(this, layoutLay));

            layoutLay.addView(gestureSelectionTextView);
            layoutLay.addView(gestureSelectionHintViewSelectCheckBox);

            WindowManager window = (WindowManager)getSystemService(WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            window.getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            int leftMargin, topMargin;

            // Caps each side at 480 and centres it with a margin. For example, a 1080-wide display
            // gives leftMargin (1080-480)/2 = 300 and width 480. Smaller sides use MATCH_PARENT
            // with no margin.
            if (width > 480)
            {
                leftMargin = (width - 480)/2;
                width = 480;
            }
            else
            {
                width = RelativeLayout.LayoutParams.MATCH_PARENT;
                leftMargin = 0;
            }

            if (height > 480)
            {
                topMargin = (height - 480)/2;
                height = 480;
            }
            else
            {
                height = RelativeLayout.LayoutParams.MATCH_PARENT;
                topMargin = 0;
            }

            incomingView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            outgoingView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            ((RelativeLayout.LayoutParams)incomingView.getLayoutParams()).setMargins(leftMargin, topMargin, 0, 0);
            ((RelativeLayout.LayoutParams)outgoingView.getLayoutParams()).setMargins(leftMargin, topMargin, 0, 0);

            indicatorLayer.addView(incomingView);
            indicatorLayer.addView(outgoingView);

            // The help panel is added after both bitmap views so it draws above them, and only
            // while it has not been hidden before.
            if (!Application.instance.settings.isHideIndicatorSelectionHelp())
                indicatorLayer.addView(layoutLay);

            setContentView(root);

            IndicatorTouchListener touch = new IndicatorTouchListener(this);
            incomingView.setOnTouchListener(touch);
            outgoingView.setOnTouchListener(touch);

            // A negative index means no selected indicator was found, so the first one is shown.
            currentIndex = ActivityUtils.findSelectedIndex(null, indicators);

            if (currentIndex < 0)
                currentIndex = 0;

            // incomingView starts hidden, through alpha 0 where setAlpha exists (API 11+) and
            // through INVISIBLE below that.
            if (Build.VERSION.SDK_INT >= 11)
                incomingView.setAlpha(0);
            else
                incomingView.setVisibility(View.INVISIBLE);

            layerController = new ImageMonitor(outgoingView, Bitmap.class, "selection");

            // MATCH_PARENT (-1) from the sizing step is replaced with the real display size, so a
            // 320×320 display gives the loader Size(320, 320).
            if (width <= 0)
                width = metrics.widthPixels;

            if (height <= 0)
                height = metrics.heightPixels;

            indicatorLoader = new ImageCombiner(layerController, outgoingView, new Size(width, height), outgoingView);
            // The loader gets the parent folder of the current profile's file, or null for a
            // profile without a file, before the sequence is set.
            outgoingView.setIndicatorDirectory(getCurrentDirectory());
            indicatorLoader.setSequence(((FileProfile)indicators.get(currentIndex)).descriptor, true);
        }
    }

    /**
     * Any pause ends the screen; the loader is disposed and the layer controller asked to exit.
     */
    @Override protected void onPause()
    {
        finish();
        indicatorLoader.dispose();
        layerController.requestExit();
        super.onPause();
    }

    /**
     * Saves the hide flag first so the panel stays hidden on later visits. On API 11+ it slides up
     * by its height plus top offset over 400: with height 200 and top 300, translationY goes from
     * 0 to -500. On older versions it is simply set to GONE.
     */
    void hideLayout(LinearLayout layout)
    {
        Application.instance.settings.setHideIndicatorSelectionHelp(true);

        if (Build.VERSION.SDK_INT < 11)
            layout.setVisibility(View.GONE);
        else
        {
            ObjectAnimator anim = ObjectAnimator.ofFloat(layout, "translationY", 0, -layout.getHeight() - layout.getTop());
            anim.setDuration(400L);
            anim.start();
        }
    }

    /**
     * Flips the loader's reprocess flag on each call.
     */
    final void togglePlayback()
    {
        indicatorLoader.setReprocess(!indicatorLoader.getReprocess());
    }

    /**
     * Publishes the chosen profile to global state and returns RESULT_OK with no data, then stops
     * the tap detector.
     */
    private void onIndicatorChosen()
    {
        FileProfile prof = (FileProfile)indicators.get(currentIndex);
        Application.globalState.timers.currentIndicator.setValue(prof);

        setResult(RESULT_OK);
        finish();
        tapTimer.stop();
    }

    /**
     * A release within 10 pixels of the press (squared distance under 100) is a tap. Otherwise the
     * axis is X normally and Y on wear: a positive move over 20 shows the previous indicator, and
     * a negative move below -20 shows the next. For example, diffX 5 and diffY 30 on a phone is
     * neither a tap nor a swipe.
     */
    void handleTouch(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = (int)event.getX();
            downY = (int)event.getY();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            float diffX = event.getX() - downX;
            float diffY = event.getY() - downY;

            boolean vertical = Boolean.TRUE.equals(Application.globalState.system.isWear.readValue());

            if (diffX*diffX + diffY*diffY < 100)
            {
                if (tapTimer.isDebounced())
                    onIndicatorChosen();
            }
            else if ((!vertical && diffX > 20) || (vertical && diffY > 20))
                switchIndicator(false);
            else if ((!vertical && diffX < -20) || (vertical && diffY < -20))
                switchIndicator(true);
        }
    }

    /**
     * Wraps at both ends: with three indicators, next from index 2 goes to 0, and previous from 0
     * goes to 2.
     */
    private void switchIndicator(boolean next)
    {
        if (next && currentIndex+1 == indicators.size())
            currentIndex = 0;
        else if (!next && currentIndex == 0)
            currentIndex = indicators.size()-1;
        else
        {
            if (next)
                currentIndex++;
            else
                currentIndex--;
        }

        if (currentIndex < 0 || currentIndex == indicators.size())
        {
            // An error. Do nothing.
        }
        else
        {
            outgoingView.clearCaches();

            // Below API 11 there is no animation; the new indicator is loaded straight into
            // outgoingView.
            if (Build.VERSION.SDK_INT < 11)
            {
                outgoingView.setIndicatorDirectory(getCurrentDirectory());
                indicatorLoader.setSequence(((FileProfile)indicators.get(currentIndex)).descriptor, true);
            }
            else
            {
                // The controller's listener is switched to incomingView and reset before the new
                // sequence loads, and awaitFrame(1000) is called before the slide starts.
                layerController.setListener(incomingView);
                layerController.reset(false);
                outgoingView.setIndicatorDirectory(getCurrentDirectory());
                indicatorLoader.setSequence(((FileProfile)indicators.get(currentIndex)).descriptor, true);
                layerController.awaitFrame(1000);

                ObjectAnimator anim1;

                // Next moves the outgoing view toward negative offsets (left or up) by one full
                // view size, while the incoming view enters from the opposite side. Both offsets
                // use outgoingView's measurements.
                if (Boolean.TRUE.equals(Application.globalState.system.isWear.readValue()))
                    anim1 = ObjectAnimator.ofFloat(outgoingView, "translationY", 0, (next ? -1 : 1) * outgoingView.getHeight());
                else
                    anim1 = ObjectAnimator.ofFloat(outgoingView, "translationX", 0, (next ? -1 : 1) * outgoingView.getWidth());

                ObjectAnimator anim2;

                if (Boolean.TRUE.equals(Application.globalState.system.isWear.readValue()))
                    anim2 = ObjectAnimator.ofFloat(incomingView, "translationY", (next ? 1 : -1) * outgoingView.getHeight(), 0);
                else
                    anim2 = ObjectAnimator.ofFloat(incomingView, "translationX", (next ? 1 : -1) * outgoingView.getWidth(), 0);

                anim1.setDuration(500L);
                anim2.setDuration(500L);
                // Only the outgoing animation gets the end listener, and incomingView is made
                // opaque just before both 500-long animations start together.
                addEndListener(anim1);
                incomingView.setAlpha(1);
                incomingView.invalidate();

                anim1.start();
                anim2.start();
            }
        }
    }

    private void addEndListener(ObjectAnimator anim)
    {
        anim.addListener(new AnimationEndListener(this));
    }

    /**
     * Returns the folder holding the current profile's file, or null when the profile has no file.
     */
    private File getCurrentDirectory()
    {
        return ((FileProfile)indicators.get(currentIndex)).file == null ? null : ((FileProfile)indicators.get(currentIndex)).file.getParentFile();
    }
}
