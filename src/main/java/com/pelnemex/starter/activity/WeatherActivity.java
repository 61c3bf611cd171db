/*
 * Shows the stored weather forecast in a full-screen window that keeps the screen on, with one tab
 * for each WeatherTab value. launch opens it only when the stored forecast holds at least two
 * items; otherwise it shows a notice dialog. initContent builds the TabHost in code, and a single
 * WeatherTabContentFactory supplies the content of every tab. createTabContent rereads the stored
 * forecast each time and fills a scroll view: the Current tab uses item 0 and the other tabs list
 * items 1 onward. As the UpdateCallback, onResult stores newly fetched data and rebuilds the
 * screen so the tabs read it.
 */
package com.pelnemex.starter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pelnemex.starter.ActivityUtils;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ActionValue;
import com.pelnemex.starter.action.InfoType;
import com.pelnemex.starter.action.WeatherForecast;
import com.pelnemex.starter.alarm.UpdateCallback;
import com.pelnemex.starter.ws.data.Parts;
import com.pelnemex.starter.ws.data.WeatherData;
import com.pelnemex.starter.ws.data.WeatherItem;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.rallerel.ui.ConfirmDialog;
import ru.rallerel.ui.UiUtils;
import ru.rallerel.util.NumberUtils;

/** Displays weather forecast. */
public class WeatherActivity extends ThemedActivity implements UpdateCallback {

    /** Launches activity if got weather data. */
    @SuppressLint("NewApi")
    public static void launch(Context context) {
        // The forecast comes from shared global state and may be null, or may have null data, so
        // both are checked before the item count is read.
        WeatherForecast record = (WeatherForecast) Application.globalState.environment.location.weather.readValue();
        // At least two items are needed because item 0 feeds the current-conditions tab and the
        // forecast rows start at index 1.
        if (record != null && record.data != null && record.data.items.size() >= 2) {
            if (context instanceof Activity) {
                context.startActivity(new Intent(context, WeatherActivity.class));
            } else {
                // A context that is not an Activity has no task to start the activity in, so
                // Android requires FLAG_ACTIVITY_NEW_TASK here.
                Intent intent = new Intent(context, WeatherActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            Resources r = context.getResources();
            ConfirmDialog dialog = new ConfirmDialog(r.getString(R.string.attention), r
                    .getString(R.string.weather_no_data));
            // An Activity context gets the ordinary dialog; any other context gets showBlocking.
            if (context instanceof Activity) {
                dialog.show(context, null);
            } else {
                dialog.showBlocking(context, null);
            }
        }
    }

    @Override
    protected void initContent() {
        // screen is always on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // When fullscreen cannot be entered, no content view is set at all.
        if (!UiUtils.enterFullscreen(this)) {
            return;
        }
        TabWidget tw = new TabWidget(this);
        // TabHost.setup() finds its tab strip and content frame by these framework ids, so both
        // views must carry them.
        tw.setId(android.R.id.tabs);
        FrameLayout tc = new FrameLayout(this);
        tc.setId(android.R.id.tabcontent);
        tc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.VERTICAL);
        l.addView(tw);
        l.addView(tc);
        TabHost tabHost = new TabHost(this, null);
        tabHost.addView(l);
        // setup() must run after the tab strip and content frame are attached and before any
        // addTab call, because the TabHost is created in code and not inflated.
        tabHost.setup();
        tabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // populate
        WeatherTabContentFactory tabContentFactory = new WeatherTabContentFactory(this);
        WeatherTab values[] = WeatherTab.values();
        for (int i = 0; i < values.length; i++) {
            // Each tab's tag is the enum constant's name, and the shared factory receives that tag
            // when it builds the content.
            TabSpec tabSpec = tabHost.newTabSpec(values[i].name());
            tabSpec.setIndicator(getResources().getString(values[i].labelRes));
            tabSpec.setContent(tabContentFactory);
            tabHost.addTab(tabSpec);
        }
        // display
        setContentView(tabHost);
    }

    /** Creates single tab content. */
    View createTabContent(WeatherActivity activity, WeatherTab tab) {
        // The forecast is read again for each tab, so the content reflects whatever is stored when
        // the tab is created. It may be null.
        WeatherForecast record = (WeatherForecast) Application.globalState.environment.location.weather.readValue();
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        LinearLayout l = new LinearLayout(this);
        l.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(l);
        // df1 keeps one decimal and df3 keeps three; for example, 3 formats as "3.0" and 0.9869 as
        // "0.987".
        DecimalFormat df1 = new DecimalFormat("##0.0");
        DecimalFormat df3 = new DecimalFormat("##0.000");
        Rect displayRect = getDisplayRect(this);
        Calendar c = Calendar.getInstance();
        Resources resources = getResources();
        // With no forecast data, a non-Current tab is left as an empty scroll view.
        if (tab == WeatherTab.Current) {
            addCurrentConditions(record, df1, df3, c, displayRect, resources, l);
        } else {
            if (record != null && record.data != null) {
                addForecastRows(record, df1, df3, c, displayRect, l);
            }
        }
        applyLayoutMargins(l, false, this);
        return scrollView;
    }

    /** Creates rows for list of forecast. */
    private void addForecastRows(WeatherForecast record, DecimalFormat df1, DecimalFormat df3,
            Calendar c, Rect displayRect, LinearLayout l) {
        int screenWidth = displayRect.right - displayRect.left;
        // Each icon is a square one fifth of the display width; for example, 720 px gives 144 px.
        int imageSize = screenWidth / 5;
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");
        // Index 0 is skipped because it belongs to the current-conditions tab.
        for (int i = 1; i < record.data.items.size(); i++) {
            WeatherItem wi = record.data.items.get(i);
            c.setTimeInMillis(wi.timeUtc);
            // j is 1 for items 1, 5, 9 and so on, so a date header opens each group of four items.
            int j = i % 4;
            if (j == 1) {
                TextView dateView = new TextView(this);
                dateView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                String s = dayShortName(c);
                dateView.setText(s + ' ' + sdf.format(c.getTime()));
                // The header starts at size 25, and its target width is the screen width divided
                // by 1.1; for example, 720 px gives about 654.5.
                shrinkTextToFit(25, (float) screenWidth / 1.1f, dateView);
                ((LinearLayout.LayoutParams) dateView.getLayoutParams()).setMargins(0, 15, 0, 5);
                l.addView(dateView);
            }
            LinearLayout il = new LinearLayout(this);
            il.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            il.setOrientation(LinearLayout.HORIZONTAL);
            il.setGravity(Gravity.CENTER);
            ((LinearLayout.LayoutParams) il.getLayoutParams()).setMargins(5, 15, 5, 0);
            l.addView(il);
            ImageView img = new ImageView(this);
            img.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
            if (wi != null && wi.state != null) {
                Drawable d = WeatherForecast.getStateIcon(wi.state);
                img.setImageDrawable(d);
            }
            ((LinearLayout.LayoutParams) img.getLayoutParams()).setMargins(5, 5, 5, 5);
            il.addView(img);
            // temperature
            TextView dh = new TextView(this);
            dh.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dh.setTextSize(25);
            dh.setText(formatTemperature(wi, df1));
            ((LinearLayout.LayoutParams) dh.getLayoutParams()).setMargins(10, 5, 10, 5);
            il.addView(dh);
            // img
            img = new ImageView(this);
            img.setLayoutParams(
                    new LinearLayout.LayoutParams(imageSize, imageSize));
            if (wi != null) {
                Drawable d = WeatherForecast.getWindIcon(wi.windDirection);
                img.setImageDrawable(d);
            }
            ((LinearLayout.LayoutParams) img.getLayoutParams()).setMargins(5, 5, 5, 5);
            il.addView(img);
            // text
            TextView text = new TextView(this);
            text.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The detail line goes into the outer column l and not into the icon row il, so it
            // appears below that row.
            text.setText(formatWeatherLine(wi, df1, df3));
            l.addView(text);
        }
    }

    /** Provides details of forecast for particular time. */
    private String formatWeatherLine(WeatherItem wi, DecimalFormat df1, DecimalFormat df3) {
        // For example, the Day part with wind 3.27, humidity 81 and pressure 0.9869 gives "<day
        // label>: 3.3 <m/s label>, 81.0%, 0.987 <atm label>".
        return dayPartName(wi.part) + ": "
                + df1.format(wi.windSpeed) + " " + getStringResource(R.string.weather_metersPerSecond) + ", "
                + df1.format(wi.humidity) + "%, "
                + df3.format(wi.pressure) + " " + getStringResource(R.string.weather_atmosphere);
    }

    private String dayPartName(Parts part) {
        String s;
        switch (part) {
        case Day:
            s = getStringResource(R.string.dayPartDay);
            break;
        case Evening:
            s = getStringResource(R.string.dayPartEvening);
            break;
        case Morning:
            s = getStringResource(R.string.dayPartMorning);
            break;
        case Night:
            s = getStringResource(R.string.dayPartNight);
            break;
        // Any part other than the four listed yields an empty label.
        default:
            s = "";
        }
        return s;
    }

    /** Creates rows for current weather information. */
    private void addCurrentConditions(WeatherForecast record, DecimalFormat df1, DecimalFormat df3,
            Calendar c, Rect displayRect, Resources resources, LinearLayout l) {
        // wi stays null when there is no record, no data or no items. Every value-dependent view
        // below is then left blank or empty.
        WeatherItem wi = null;
        if (record != null && record.data != null) {
            if (record.data.items.size() > 0) {
                wi = record.data.items.get(0);
                // The calendar uses the device's default time zone, so the time shown is item 0's
                // local hour and minute.
                c.setTimeInMillis(wi.timeUtc);
            }
        }
        int screenWidth = displayRect.right - displayRect.left;
        int imageSize = screenWidth / 5;
        // This horizontal row holds two columns, each with weight 1, so they split its width
        // equally and align to the bottom.
        LinearLayout dl = new LinearLayout(this);
        dl.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dl.setOrientation(LinearLayout.HORIZONTAL);
        ((LinearLayout.LayoutParams) dl.getLayoutParams()).setMargins(5, 15, 5, 10);
        dl.setGravity(Gravity.BOTTOM);
        // contents
        LinearLayout cl = new LinearLayout(this);
        cl.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cl.setOrientation(LinearLayout.VERTICAL);
        cl.setGravity(Gravity.CENTER_HORIZONTAL);
        ((LinearLayout.LayoutParams) cl.getLayoutParams()).weight = 1;
        // time
        TextView text = new TextView(this);
        text.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text.setTextSize(25);
        if (wi != null) {
            // The hour of day and the minute are each padded with NumberUtils to length 2 and
            // joined with ':'.
            String s = NumberUtils.padNumber(c.get(Calendar.HOUR_OF_DAY), 2);
            s += ':' + NumberUtils.padNumber(c.get(Calendar.MINUTE), 2);
            text.setText(s);
        }
        cl.addView(text);
        // wind direction
        ImageView img = new ImageView(this);
        img.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        if (wi != null) {
            Drawable d = WeatherForecast.getWindIcon(wi.windDirection);
            img.setImageDrawable(d);
        }
        ((LinearLayout.LayoutParams) img.getLayoutParams()).setMargins(5, 5, 5, 5);
        cl.addView(img);
        // text
        text = new TextView(this);
        text.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text.setText(R.string.weather_windDirection);
        text.setGravity(Gravity.CENTER);
        cl.addView(text);
        dl.addView(cl);
        cl = new LinearLayout(this);
        cl.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cl.setOrientation(LinearLayout.VERTICAL);
        cl.setGravity(Gravity.CENTER_HORIZONTAL);
        ((LinearLayout.LayoutParams) cl.getLayoutParams()).weight = 1;
        // temperature
        TextView dh = new TextView(this);
        dh.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dh.setTextSize(25);
        ((LinearLayout.LayoutParams) dh.getLayoutParams()).weight = 1;
        // The temperature is right-aligned inside its column.
        dh.setGravity(Gravity.RIGHT);
        if (wi != null) {
            dh.setText(formatTemperature(wi, df1));
        }
        cl.addView(dh);
        // img
        img = new ImageView(this);
        img.setLayoutParams(
                new LinearLayout.LayoutParams(imageSize, imageSize));
        if (wi != null && wi.state != null) {
            Drawable d = WeatherForecast.getStateIcon(wi.state);
            img.setImageDrawable(d);
        }
        ((LinearLayout.LayoutParams) img.getLayoutParams()).setMargins(5, 5, 5, 5);
        cl.addView(img);
        // condition
        text = new TextView(this);
        text.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (wi != null && wi.state != null) {
            text.setText(WeatherForecast.getConditionText(wi.state));
        }
        text.setGravity(Gravity.CENTER);
        cl.addView(text);
        dl.addView(cl);
        l.addView(dl);
        // wind speed
        addTextViewFromString(wi != null ? resources.getString(R.string.weather_windSpeed) + ": "
                + df1.format(wi.windSpeed) + " " + resources.getString(R.string.weather_metersPerSecond) : "", 0, 0, 0, l)
                .setGravity(Gravity.CENTER);
        // humidity
        addTextViewFromString(wi != null ? resources.getString(R.string.weather_humidity) + ": "
                + df1.format(wi.humidity) + "%" : "", 0, 0, 0, l)
                .setGravity(Gravity.CENTER);
        // pressure
        addTextViewFromString(wi != null ? resources.getString(R.string.weather_pressure) + ": "
                + df3.format(wi.pressure) + " " + resources.getString(R.string.weather_atmosphere) : "", 0, 0, 0, l)
                .setGravity(Gravity.CENTER);
        // moon
        cl = new LinearLayout(this);
        cl.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cl.setOrientation(LinearLayout.VERTICAL);
        cl.setGravity(Gravity.CENTER_HORIZONTAL);
        ((LinearLayout.LayoutParams) cl.getLayoutParams()).weight = 1;
        // text
        text = new TextView(this);
        text.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text.setText(getStringResource(R.string.moon) + ":");
        cl.addView(text);
        // img
        img = new ImageView(this);
        img.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        // The moon icon comes from InfoItemActivity and does not depend on the forecast, so it is
        // shown even when wi is null.
        Drawable d = InfoItemActivity.getInfoIcon(InfoType.MoonPhaseIcon, this);
        img.setImageDrawable(d);
        ((LinearLayout.LayoutParams) img.getLayoutParams()).setMargins(5, 5, 5, 5);
        cl.addView(img);
        l.addView(cl);
        // location
        text = addTextViewFromString(wi != null ? record.data.city + ", " + record.data.country : "", 10, 0, 0, l);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        // update time
        text = addTextView(R.string.update_time, 7, 0, 0, l);
        text.setGravity(Gravity.CENTER);
        SimpleDateFormat sdf7 = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
        // record.updatedAt is formatted only when wi exists; otherwise the line is empty.
        text = addTextViewFromString(wi != null ? sdf7.format(record.updatedAt) : "", 0, 0, 0, l);
        text.setGravity(Gravity.CENTER);
        Button button = addButton(R.string.update_manual, null, 0, 10, 0, l);
        ((LinearLayout.LayoutParams) button.getLayoutParams()).setMargins(5, 10, 5, 5);
        button.setOnClickListener(new WeatherRefreshClickListener(this));
    }

    @SuppressLint("NewApi")
    @Override
    public void onResult(WeatherData data, String error) {
        if (data != null) {
            // When buildRecord returns, the new data is already stored, so a rebuilt screen reads
            // it through createTabContent.
            buildRecord(data);
            // On API 11 and later, recreate() rebuilds the activity in place. Older versions
            // finish it and relaunch it through launch, which checks the item count again.
            if (Build.VERSION.SDK_INT >= 11) {
                recreate();
            } else {
                finish();
                launch(this);
                ActivityUtils.applyAction((ActionValue) null, this);
            }
        } else {
            // A null result shows the error text in the shared problem dialog.
            WeatherUpdateActivity.showProblem(error, this);
        }
    }

    /** Provides temperature value corresponding to current scale. */
    private String formatTemperature(WeatherItem wi, DecimalFormat df1) {
        float t = wi.temperature;
        // A true scale flag means Celsius, matching how WeatherUpdateActivity stores the radio
        // choice. With false, 20 °C becomes 9·20/5+32 = 68.
        if (!((Boolean) Application.globalState.environment.location.weatherTemperatureScale.readValue()).booleanValue()) {
            // Celsius to Fahrenheit
            t = 9.0f * t / 5.0f + 32.0f;
        }
        int ti = (int) t;
        // Whole values drop the decimals and positive values get a "+": 68.0 gives "+68", 20.5
        // gives "+20.5", -3.5 gives "-3.5", and 0 gives "0".
        return t == ti ? (t > 0 ? "+" : "") + ti : (t > 0 ? "+" : "") + df1.format(t);
    }

    /** Returns short day of week name for locale. */
    @SuppressLint("NewApi")
    private String dayShortName(Calendar cal) {
        // Calendar numbers DAY_OF_WEEK from 1 (Sunday) to 7 (Saturday); any other value yields
        // null.
        int i = cal.get(Calendar.DAY_OF_WEEK);
        return i == 1 ? Application.instance.getResources().getString(R.string.day_short_sunday)
                : i == 2 ? Application.instance.getResources().getString(R.string.day_short_monday)
                : i == 3 ? Application.instance.getResources().getString(R.string.day_short_tuesday)
                : i == 4 ? Application.instance.getResources().getString(R.string.day_short_wednesday)
                : i == 5 ? Application.instance.getResources().getString(R.string.day_short_thursday)
                : i == 6 ? Application.instance.getResources().getString(R.string.day_short_friday)
                : i == 7 ? Application.instance.getResources().getString(R.string.day_short_saturday)
                : null;
    }
}
