package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.action.WeatherForecast;
import com.pelnemex.starter.ws.data.WeatherData;
import com.pelnemex.starter.ws.data.WeatherItem;

import java.util.List;

/**
 * Base of the app's own screens. It applies the stored theme, builds the content through
 * initContent and holds the helpers every screen uses to build rows and forms in code.
 */
public abstract class ThemedActivity extends Activity {
    /**
     * Light theme with an action bar, the default on phones.
     */
    public static final int LIGHT_THEME = android.R.style.Theme_DeviceDefault_Light_DarkActionBar;
    /**
     * Black full-screen theme without an action bar, the default on watches.
     */
    public static final int DARK_THEME = android.R.style.Theme_Black_NoTitleBar_Fullscreen;

    /**
     * True while one of the app's screens is in front (between onResume and onPause).
     */
    public static boolean isResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preCreate();
        setTheme(getEffectiveThemeId());
        super.onCreate(savedInstanceState);
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    /**
     * Runs before the theme and the content are set up; does nothing by default.
     */
    protected void preCreate() {
    }

    protected abstract void initContent();

    // ---------------------------------------------------------------- theme and screen shape

    /**
     * The stored theme, or while none is stored (-1) the default for the device: dark on a watch,
     * light elsewhere.
     */
    static int getEffectiveThemeId() {
        int themeId = Application.instance.settings.getThemeId();
        if (themeId == -1) {
            themeId = isWearDevice() ? DARK_THEME : LIGHT_THEME;
        }
        return themeId;
    }

    private static boolean isWearDevice() {
        return Boolean.TRUE.equals(Application.globalState.system.isWear.readValue());
    }

    /**
     * True when the dark full-screen (watch) layout is in force.
     */
    public static boolean isEffectiveDarkMode() {
        return getEffectiveThemeId() == DARK_THEME;
    }

    public static boolean isNotLightTheme() {
        return getEffectiveThemeId() != LIGHT_THEME;
    }

    /**
     * Stores the device default theme when no theme has been chosen yet.
     */
    public static void applyDefaultTheme() {
        if (Application.instance.settings.getThemeId() == -1) {
            Application.instance.settings.setThemeId(isWearDevice() ? DARK_THEME : LIGHT_THEME);
        }
    }

    /**
     * Switches between the light and the dark theme; screens pick it up when they are created
     * again.
     */
    public static void toggleTheme() {
        Application.instance.settings.setThemeId(isEffectiveDarkMode() ? LIGHT_THEME : DARK_THEME);
    }

    /**
     * The flag the settings screen compares on resume to tell that it must be built again.
     */
    public boolean getUiFlag() {
        return isEffectiveDarkMode();
    }

    /**
     * The screen shape as the layouts use it: the real shape, turned over when the setting to
     * enforce the other shape is on.
     */
    public static boolean isRound() {
        boolean round = Boolean.TRUE.equals(Application.globalState.system.isScreenRound.readValue());
        return Application.instance.settings.isEnforceScreenShape() ? !round : round;
    }

    /**
     * Quadrant (1 top left, 2 top right, 3 bottom right, 4 bottom left) or, in round mode,
     * sector (1 top, 2 right, 3 bottom, 4 left) of the screen point.
     */
    public static int computeScreenQuadrant(int x, int y, boolean round, DisplayMetrics metrics) {
        int dx = x - metrics.widthPixels / 2;
        int dy = y - metrics.heightPixels / 2;
        if (round) {
            if (Math.abs(dy) >= Math.abs(dx)) {
                return dy < 0 ? 1 : 3;
            }
            return dx > 0 ? 2 : 4;
        }
        if (dy < 0) {
            return dx < 0 ? 1 : 2;
        }
        return dx < 0 ? 4 : 3;
    }

    public static Rect getDisplayRect(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Icon size in pixels for rows whose text has the given size in sp: two lines of text.
     */
    public static float computeIconSize(float fontSize, Activity activity) {
        Resources resources = activity != null ? activity.getResources() : Application.instance.getResources();
        return 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, resources.getDisplayMetrics());
    }

    // ---------------------------------------------------------------- resources and values

    public static String getStringResource(int resId) {
        return Application.instance.getResources().getString(resId);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawableCompat(Resources resources, int resId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return resources.getDrawable(resId, null);
        }
        return resources.getDrawable(resId);
    }

    /**
     * Turns a decimal comma into a point, so numbers typed in any locale parse.
     */
    public static String normalizeDecimal(String value) {
        return value.trim().replace(',', '.');
    }

    /**
     * Wraps fresh weather data in a forecast record, which expires at the time of its first
     * entry, and publishes it to the weather state (which stores it).
     */
    public static WeatherForecast buildRecord(WeatherData data) {
        WeatherForecast record = new WeatherForecast();
        record.data = data;
        record.updatedAt = System.currentTimeMillis();
        if (data.items.size() > 0) {
            record.expiresAt = ((WeatherItem) data.items.get(0)).timeUtc;
        }
        Application.globalState.environment.location.weather.setValue(record);
        return record;
    }

    public static ResolveInfo findLauncherActivity(PackageManager packageManager) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * Null when the ringtone cannot be resolved.
     */
    public static String getRingtoneTitle(Uri uri, Context context) {
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        return ringtone == null ? null : ringtone.getTitle(context);
    }

    /**
     * The ringtone chosen in the system ringtone picker, null for silence.
     */
    public static Uri getPickedRingtoneUri(Intent data) {
        return (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
    }

    /**
     * The lowest positive id that none of the given ids takes.
     */
    public static int findNextMissingId(int[] ids) {
        int id = 1;
        boolean taken = true;
        while (taken) {
            taken = false;
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == id) {
                    taken = true;
                    id++;
                    break;
                }
            }
        }
        return id;
    }

    /**
     * The lowest positive number, as text, that is not among the given names.
     */
    public static String nextUniqueName(List names) {
        int number = 1;
        while (names.contains(String.valueOf(number))) {
            number++;
        }
        return String.valueOf(number);
    }

    // ---------------------------------------------------------------- decoration

    /**
     * A short fade that shows the touch was taken.
     */
    public static void animateTouchResponse(View view) {
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /** See-through in both themes, so the separator bands laid over buttons let them show. */
    public static void setGradient(View view) {
        int[] colors = isEffectiveDarkMode()
                ? new int[]{0x00FFFFFF, 0x30FFFFFF}
                : new int[]{0x00FFFFFF, 0x20808080};
        view.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
    }

    public static void setSelectedGradient(View view) {
        int[] colors = isEffectiveDarkMode()
                ? new int[]{0xFF3070B0, 0xFF103050}
                : new int[]{0xFFA0D0FF, 0xFF60A0E0};
        view.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
    }

    /**
     * A thin rounded frame around a group of controls.
     */
    public static void setBorder(View view) {
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(2, isNotLightTheme() ? Color.GRAY : Color.LTGRAY);
        border.setCornerRadius(8);
        view.setBackgroundDrawable(border);
    }

    /**
     * Colour codes as ColorSelectionActivity returns them: 1 keeps the theme, 0 is transparent,
     * 2 is the picture at picturePath, anything else a plain colour.
     */
    public static void applyWindowBackground(int color, String picturePath, Window window) {
        if (color == 1) {
            return;
        }
        if (color == 2) {
            if (picturePath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                if (bitmap != null) {
                    window.setBackgroundDrawable(new BitmapDrawable(window.getContext().getResources(), bitmap));
                }
            }
        } else if (color == 0) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /**
     * Gives text on a plain colour background a readable colour; the theme, transparent and
     * picture codes keep the theme's text colour.
     */
    public static void setTextColorIfTheme(int backgroundColor, TextView textView) {
        if (backgroundColor == 0 || backgroundColor == 1 || backgroundColor == 2) {
            return;
        }
        textView.setTextColor(ColorSelectionActivity.isDarkColor(backgroundColor) ? Color.WHITE : Color.BLACK);
    }

    /**
     * Only dark mode adds space: a twelfth of the display height above the first view (unless
     * skipTop) and below the last; the views between get none.
     */
    public static void applyViewMargins(View[] views, boolean skipTop, Activity activity) {
        if (!isEffectiveDarkMode() || views.length == 0) {
            return;
        }
        Rect displayRect = getDisplayRect(activity);
        int margin = (displayRect.bottom - displayRect.top) / 12;
        // screens that skip a row leave a null in its place
        int first = 0, last = views.length - 1;
        while (first < last && views[first] == null) first++;
        while (last > first && views[last] == null) last--;
        for (int i = first; i <= last; i++) {
            ViewGroup.LayoutParams params = views[i] == null ? null : views[i].getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.topMargin = (i == first && !skipTop) ? margin : 0;
                margins.bottomMargin = i == last ? margin : 0;
            }
        }
    }

    public static void applyLayoutMargins(LinearLayout layout, boolean skipTop, Activity activity) {
        View[] views = new View[layout.getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = layout.getChildAt(i);
        }
        applyViewMargins(views, skipTop, activity);
    }

    /**
     * Shrinks the text size, starting at size, until the text fits into the width.
     */
    public static void shrinkTextToFit(int size, float width, TextView textView) {
        textView.setTextSize(size);
        String text = textView.getText().toString();
        while (size > 1 && textView.getPaint().measureText(text) > width) {
            size--;
            textView.setTextSize(size);
        }
    }

    // ---------------------------------------------------------------- layouts

    public static LinearLayout createBorderedLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(5, 5, 5, 5);
        setBorder(layout);
        return layout;
    }

    public static LinearLayout createBorderedLayoutWithMargin(Context context, int margin) {
        LinearLayout layout = createBorderedLayout(context);
        ((LinearLayout.LayoutParams) layout.getLayoutParams()).setMargins(margin, margin, margin, margin);
        return layout;
    }

    /**
     * A framed group set a little apart from the controls above it.
     */
    public static LinearLayout createGroupLayout(Context context) {
        LinearLayout layout = createBorderedLayout(context);
        ((LinearLayout.LayoutParams) layout.getLayoutParams()).setMargins(0, 5, 0, 10);
        return layout;
    }

    // ---------------------------------------------------------------- rows

    private static float listFontSize() {
        float size = Application.instance.settings.getListFontSize();
        return size > 0f ? size : 20f;
    }

    /**
     * A list row: an icon (resource or drawable), a caption (resource or text) and an optional
     * second line. captionId and detailId become the ids of the two text views, so callers can
     * find and change them later.
     */
    public static HorizontalScrollView createItemView(int imageRes, int textRes, Drawable image, String text,
            int detailRes, String detail, int captionId, int detailId, Activity activity,
            View.OnClickListener listener) {
        return createItemViewFull(imageRes, textRes, image, text, detailRes, detail, captionId, detailId, 1,
                activity, listener, null);
    }

    public static HorizontalScrollView createItemViewWithLongClick(int imageRes, int textRes, Drawable image,
            String text, int detailRes, String detail, int captionId, int detailId, Activity activity,
            View.OnClickListener listener, View.OnLongClickListener longListener) {
        return createItemViewFull(imageRes, textRes, image, text, detailRes, detail, captionId, detailId, 1,
                activity, listener, longListener);
    }

    /**
     * As createItemView; color is the background colour code the texts must stay readable on.
     */
    public static HorizontalScrollView createItemViewFull(int imageRes, int textRes, Drawable image, String text,
            int detailRes, String detail, int captionId, int detailId, int color, Activity activity,
            View.OnClickListener listener, View.OnLongClickListener longListener) {
        float fontSize = listFontSize();
        LinearLayout row = createRow(activity, listener, longListener);

        if (imageRes != 0 || image != null) {
            row.addView(createRowIcon(activity, imageRes, image, fontSize));
        }

        LinearLayout texts = new LinearLayout(activity);
        texts.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_VERTICAL);
        TextView caption = new TextView(activity);
        caption.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        caption.setTextSize(fontSize);
        if (textRes != 0) {
            caption.setText(textRes);
        } else {
            caption.setText(text);
        }
        caption.setId(captionId);
        setTextColorIfTheme(color, caption);
        texts.addView(caption);
        if (detailRes != 0 || detail != null || detailId != 0) {
            TextView detailView = new TextView(activity);
            detailView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            detailView.setTextSize(fontSize * 0.7f);
            if (detailRes != 0) {
                detailView.setText(detailRes);
            } else {
                detailView.setText(detail);
            }
            detailView.setId(detailId);
            setTextColorIfTheme(color, detailView);
            texts.addView(detailView);
        }
        row.addView(texts);
        return wrapRow(activity, row);
    }

    /**
     * A row with two icons side by side, followed by a text.
     */
    public static HorizontalScrollView createIconItemView(int firstImageRes, int secondImageRes, String text,
            Activity activity, View.OnClickListener listener, View.OnLongClickListener longListener) {
        float fontSize = listFontSize();
        LinearLayout row = createRow(activity, listener, longListener);
        if (firstImageRes != 0) {
            row.addView(createRowIcon(activity, firstImageRes, null, fontSize));
        }
        if (secondImageRes != 0) {
            row.addView(createRowIcon(activity, secondImageRes, null, fontSize));
        }
        TextView caption = new TextView(activity);
        caption.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        caption.setTextSize(fontSize);
        caption.setText(text);
        row.addView(caption);
        return wrapRow(activity, row);
    }

    private static LinearLayout createRow(Activity activity, View.OnClickListener listener,
            View.OnLongClickListener longListener) {
        LinearLayout row = new LinearLayout(activity);
        row.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(5, 5, 5, 5);
        setGradient(row);
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        if (longListener != null) {
            row.setOnLongClickListener(longListener);
        }
        return row;
    }

    private static ImageView createRowIcon(Activity activity, int imageRes, Drawable image, float fontSize) {
        float stored = Application.instance.settings.getMenuImageViewSize();
        int size = (int) (stored > 0f ? stored : computeIconSize(fontSize, activity));
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = 10;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setTag("ImageView");
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        } else {
            imageView.setImageDrawable(image);
        }
        return imageView;
    }

    private static HorizontalScrollView wrapRow(Activity activity, LinearLayout row) {
        HorizontalScrollView scrollView = new HorizontalScrollView(activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        scrollView.setFillViewport(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(row);
        return scrollView;
    }

    // ---------------------------------------------------------------- alerts

    public void showAlertResource(int resId) {
        showAlertMessage(getResources().getString(resId));
    }

    public void showAlertMessage(String message) {
        new ru.rallerel.ui.ConfirmDialog(null, message).show(this, null);
    }

    // ---------------------------------------------------------------- form helpers
    // The three margins are top, bottom and the two sides; (resId, text): a resource id, or when
    // it is 0 the text.

    private static void setMargins(View view, int top, int bottom, int side) {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(side, top, side, bottom);
    }

    private static void setText(TextView view, int resId, String text) {
        if (resId != 0) {
            view.setText(resId);
        } else {
            view.setText(text);
        }
    }

    protected Button addButton(int resId, String text, int top, int bottom, int side, LinearLayout parent) {
        Button button = new Button(this);
        button.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        setText(button, resId, text);
        setMargins(button, top, bottom, side);
        parent.addView(button);
        return button;
    }

    protected CheckBox addCheckBox(int resId, String text, LinearLayout parent) {
        return addCheckBoxWithMargins(resId, text, 0, 0, 0, parent);
    }

    protected CheckBox addCheckBoxWithMargins(int resId, String text, int top, int bottom, int side,
            LinearLayout parent) {
        CheckBox checkBox = new CheckBox(this);
        checkBox.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        setText(checkBox, resId, text);
        setMargins(checkBox, top, bottom, side);
        parent.addView(checkBox);
        return checkBox;
    }

    /**
     * A label with an edit field under it, holding value.
     */
    protected EditText addEditText(int labelRes, String value, LinearLayout parent) {
        return addEditTextWithMargins(labelRes, null, false, 0, 0, 0, value, parent);
    }

    /**
     * A label (labelRes or label; none when both are unset) and an edit field holding value;
     * inline puts the label to the left of the field instead of above it.
     */
    protected EditText addEditTextWithMargins(int labelRes, String label, boolean inline, int top, int bottom,
            int side, String value, LinearLayout parent) {
        LinearLayout target = parent;
        if (inline) {
            target = addHorizontalRow(parent);
            setMargins(target, top, bottom, side);
        }
        if (labelRes != 0 || label != null) {
            TextView labelView = new TextView(this);
            labelView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            setText(labelView, labelRes, label);
            if (!inline) {
                setMargins(labelView, top, 0, side);
            }
            target.addView(labelView);
        }
        EditText editText = new EditText(this);
        editText.setLayoutParams(new LinearLayout.LayoutParams(inline ? 0 : -1, -2));
        if (inline) {
            ((LinearLayout.LayoutParams) editText.getLayoutParams()).weight = 1;
        } else {
            setMargins(editText, 0, bottom, side);
        }
        editText.setText(value);
        target.addView(editText);
        return editText;
    }

    protected LinearLayout addHorizontalRow(LinearLayout parent) {
        LinearLayout row = new LinearLayout(this);
        row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(row);
        return row;
    }

    /**
     * A caption and a value on one line; the value view is returned so it can be updated.
     */
    protected TextView addLabel(int labelRes, String value, LinearLayout parent) {
        LinearLayout row = addHorizontalRow(parent);
        TextView labelView = new TextView(this);
        labelView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        labelView.setText(getResources().getString(labelRes) + ": ");
        row.addView(labelView);
        TextView valueView = new TextView(this);
        valueView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        valueView.setText(value);
        row.addView(valueView);
        return valueView;
    }

    /**
     * A caption and a radio group with one button per text resource; the buttons are stored into
     * buttons, in order, with ids from 1.
     */
    protected RadioGroup addRadioGroup(int labelRes, RadioButton[] buttons, int[] textRes, int top,
            LinearLayout parent) {
        addTextViewFull(labelRes, null, top, 0, 5, true, false, parent);
        RadioGroup group = new RadioGroup(this);
        group.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        group.setOrientation(RadioGroup.VERTICAL);
        for (int i = 0; i < buttons.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(textRes[i]);
            group.addView(button);
            buttons[i] = button;
        }
        setBorder(group);
        parent.addView(group);
        return group;
    }

    protected Spinner addSpinner(int labelRes, int top, SpinnerAdapter adapter, LinearLayout parent) {
        return addSpinnerWithLabel(labelRes, null, top, true, adapter, parent);
    }

    /**
     * A caption (labelRes or label) and a spinner over adapter; above false puts the caption to
     * the left of the spinner.
     */
    protected Spinner addSpinnerWithLabel(int labelRes, String label, int top, boolean above, SpinnerAdapter adapter,
            LinearLayout parent) {
        LinearLayout target = parent;
        if (!above) {
            target = addHorizontalRow(parent);
            setMargins(target, top, 0, 5);
        }
        TextView labelView = new TextView(this);
        labelView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        setText(labelView, labelRes, label);
        if (above) {
            setMargins(labelView, top, 0, 5);
        }
        target.addView(labelView);
        Spinner spinner = new Spinner(this);
        spinner.setLayoutParams(new LinearLayout.LayoutParams(above ? -1 : 0, -2));
        if (!above) {
            ((LinearLayout.LayoutParams) spinner.getLayoutParams()).weight = 1;
        }
        spinner.setAdapter(adapter);
        target.addView(spinner);
        return spinner;
    }

    protected TextView addTextView(int resId, int top, int bottom, int side, LinearLayout parent) {
        return addTextViewFull(resId, null, top, bottom, side, false, false, parent);
    }

    /**
     * As addTextView, but spanning the parent's width.
     */
    protected TextView addFullWidthTextView(int resId, int top, int bottom, int side, LinearLayout parent) {
        return addTextViewFull(resId, null, top, bottom, side, true, false, parent);
    }

    /**
     * A text (resId or text); fullWidth spans the parent, bold makes it a heading.
     */
    protected TextView addTextViewFull(int resId, String text, int top, int bottom, int side, boolean fullWidth,
            boolean bold, LinearLayout parent) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(fullWidth ? -1 : -2, -2));
        setText(textView, resId, text);
        setMargins(textView, top, bottom, side);
        if (bold) {
            textView.setTypeface(null, android.graphics.Typeface.BOLD);
        }
        parent.addView(textView);
        return textView;
    }

    protected TextView addTextViewResource(int resId, LinearLayout parent) {
        return addTextViewFull(resId, null, 0, 0, 5, false, false, parent);
    }

    protected TextView addTextViewFromString(String text, int top, int bottom, int side, LinearLayout parent) {
        return addTextViewFull(0, text, top, bottom, side, false, false, parent);
    }
}
