/*
 * Settings form for weather updates. It shows when and where the last forecast was fetched, the
 * temperature scale, the update interval and the screen-on option, plus latitude and longitude
 * fields and buttons to update now or open the weather screen. applyLayoutPadding builds the form
 * and loads every control from global state. canSave writes the choices back and ends by saving
 * the coordinates. refreshWeather also saves the coordinates, then starts a network fetch behind a
 * progress dialog, and onResult, as the UpdateCallback, refreshes the time and location labels or
 * shows the error.
 */
package com.pelnemex.starter.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.WeatherForecast;
import com.pelnemex.starter.alarm.UpdateCallback;
import com.pelnemex.starter.ws.data.WeatherData;

import java.text.SimpleDateFormat;

import ru.rallerel.ui.ConfirmDialog;

/** Asks weather update using network. */
public class WeatherUpdateActivity extends SettingsFormActivity implements UpdateCallback {

    /** Launches activity. */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, WeatherUpdateActivity.class));
    }

    /**
     * The order of these labels sets the radio order, and canSave decides the stored scale by
     * checking which label is at index 0.
     */
    private static final int[] temperatureUnitLabels = { R.string.weather_temperature_celsius,
        R.string.weather_temperature_fahrenheit };

    private EditText latitudeEdit;
    private EditText longitudeEdit;
    private CheckBox screenOnCheck;
    private TextView timeView;
    private TextView locationView;
    private Spinner intervalSpinner;
    /**
     * There is one radio button per scale label.
     */
    private RadioButton unitRadios[] = new RadioButton[temperatureUnitLabels.length];
    private SimpleDateFormat sdf7 = new SimpleDateFormat("HH:mm dd.MM.yyyy");

    @Override
    protected void applyLayoutPadding(boolean available, Rect rect, LinearLayout layout) {
        WeatherForecast record = (WeatherForecast) Application.globalState.environment.location.weather.readValue();
        int interval = ((Integer) Application.globalState.environment.location.weatherUpdateInterval.readValue()).intValue();
        Float lat = (Float) Application.globalState.environment.power.latitude.readValue();
        Float lon = (Float) Application.globalState.environment.power.longitude.readValue();
        // last update
        addTextViewFull(R.string.update_about_data, null, 0, 0, 5, true, false, layout);
        LinearLayout sl = createBorderedLayoutWithMargin(this, 5);
        sl.setPadding(5, 5, 5, 5);
        layout.addView(sl);
        timeView = addLabel(R.string.update_time,
                sdf7.format(record.updatedAt), sl);
        // "-" is shown when the stored record has no data.
        locationView = addLabel(R.string.update_data_location, record.data == null
                ? "-" : record.data.city + " " + record.data.country, sl);
        // temperature unit
        addRadioGroup(R.string.weather_temperature_scale, unitRadios, temperatureUnitLabels, 15, layout);
        // interval
        intervalSpinner = addSpinner(R.string.update_interval, 15, new UpdateIntervalAdapter(this), layout);
        // screen on
        screenOnCheck = addCheckBoxWithMargins(R.string.weatherUpdateIfScreenOn, null, 5, 0, 5, layout);
        // location
        addTextViewFull(R.string.update_location, null, 15, 0, 5, true, false, layout);
        sl = createBorderedLayoutWithMargin(this, 5);
        layout.addView(sl);
        sl.setPadding(5, 5, 5, 5);
        // A missing stored coordinate appears as "0", the same value a blank field is saved as.
        latitudeEdit = addEditText(R.string.latitude, lat == null
                ? "0" : lat.toString(), sl);
        longitudeEdit = addEditText(R.string.longitude, lon == null
                ? "0" : lon.toString(), sl);
        // buttons
        Button updateButton = addButton(R.string.update_manual, null, 10, 0, 0, layout);
        Button showButton = addButton(R.string.update_show_weather, null, 5, 0, 0, layout);
        screenOnCheck.setChecked(((Boolean) Application.globalState.environment.location.weatherUpdateIfScreenOn.readValue()).booleanValue());
        // true means Celsius: the Celsius radio takes this value and the other radio takes its
        // opposite.
        boolean c = ((Boolean) Application.globalState.environment.location.weatherTemperatureScale.readValue()).booleanValue();
        for (int i = 0; i < unitRadios.length; i++) {
            if (temperatureUnitLabels[i] == R.string.weather_temperature_celsius) {
                unitRadios[i].setChecked(c);
            } else {
                unitRadios[i].setChecked(!c);
            }
        }
        // The interval whose millisecond value equals the stored one is selected. If none matches,
        // the spinner keeps its default position.
        for (int i = 0; i < updateIntervals.length; i++) {
            if (updateIntervals[i].intervalMillis == interval) {
                intervalSpinner.setSelection(i);
                break;
            }
        }
        updateButton.setOnClickListener(new WeatherUpdateClickListener(this));
        showButton.setOnClickListener(new WeatherUpdateOpenListener(this));
        // forcing to correct input
        latitudeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        longitudeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    final void refreshWeather() {
        // The location is saved first so that the request uses the coordinates currently entered;
        // with a coordinate that is not a number, no update starts.
        if (!saveLocation()) {
            return;
        }
        // starts update
        ProgressDialog dialog = ProgressDialog.show(this, null, null, true);
        Application.instance.weatherUpdater.fetch(dialog, this);
    }

    @Override
    public void onResult(WeatherData data, String error) {
        if (data != null) {
            // After buildRecord stores the new forecast, the labels are updated from the returned
            // record without rebuilding the form.
            WeatherForecast record = buildRecord(data);
            timeView.setText(sdf7.format(record.updatedAt));
            locationView.setText(record.data.city + ' ' + record.data.country);
            Toast.makeText(this, R.string.update_finished, Toast.LENGTH_SHORT).show();
        } else {
            showProblem(error, this);
        }
    }

    /**
     * WeatherActivity also uses this to report a failed update.
     */
    public static void showProblem(String text, Context context) {
        Resources r = context.getResources();
        new ConfirmDialog(r.getString(R.string.update_problem), text)
                .show(context, null);
    }

    /**
     * The screen-on, interval and scale settings are written immediately. Only the location step
     * can fail, so a bad coordinate returns false after the other three are already stored.
     */
    @Override
    protected boolean canSave() {
        // screen on
        Application.globalState.environment.location.weatherUpdateIfScreenOn.setValue(Boolean.valueOf(screenOnCheck.isChecked()));
        // interval
        Application.globalState.environment.location.weatherUpdateInterval.setValue(Integer.valueOf(updateIntervals[intervalSpinner
                .getSelectedItemPosition()].intervalMillis));
        // temperature unit
        if (temperatureUnitLabels[0] == R.string.weather_temperature_celsius) {
            // When the first label is Celsius, a checked first radio stores true (Celsius);
            // otherwise the meaning is inverted.
            Application.globalState.environment.location.weatherTemperatureScale.setValue(Boolean.valueOf(unitRadios[0].isChecked()));
        } else {
            Application.globalState.environment.location.weatherTemperatureScale.setValue(Boolean.valueOf(!unitRadios[0].isChecked()));
        }
        return this.saveLocation();
    }

    /**
     * Blank fields count as 0. A comma is accepted as the decimal separator, e.g. "55,7" becomes
     * 55.7. Any other text that is not a number, such as a lone "-", is refused with an alert and
     * false.
     */
    private boolean saveLocation() {
        String lat = latitudeEdit.getText().toString();
        String lon = longitudeEdit.getText().toString();
        lat = lat.trim().equals("") ? "0" : lat;
        lon = lon.trim().equals("") ? "0" : lon;
        try {
            // Both strings are parsed before setLocation runs, so if either fails to parse,
            // neither coordinate is stored.
            Application.globalState.environment.power.setLocation(
                    Double.parseDouble(lat.replace(',', '.')), Double.parseDouble(lon.replace(',', '.')));
        } catch (NumberFormatException e) {
            showAlertResource(R.string.incorrect_value);
            return false;
        }
        return true;
    }

    /**
     * Spinner positions map to this array by index, both in the selection loop and in canSave.
     */
    static final UpdateInterval[] updateIntervals = UpdateInterval.values();
}
