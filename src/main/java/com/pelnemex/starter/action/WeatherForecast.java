/*
 * Keeps one weather forecast: update and expiry timestamps plus a WeatherData with city, country
 * and a list of WeatherItem readings. The string constructor and toString convert it to and from
 * line-based tab-separated text, and equals compares the timestamps and the data so a round trip
 * compares equal. The static helpers map a SkyState or a wind direction to a drawable or a
 * condition string from Application.instance resources, which must already be set.
 */
package com.pelnemex.starter.action;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.activity.ThemedActivity;
import com.pelnemex.starter.ws.data.Parts;
import com.pelnemex.starter.ws.data.SkyState;
import com.pelnemex.starter.ws.data.WeatherData;
import com.pelnemex.starter.ws.data.WeatherItem;
import ru.rallerel.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serialized as text: one tab-separated header line, then one tab-separated line per WeatherItem entry,
 * lines joined by "\n".
 */
public class WeatherForecast {
    public long updatedAt;
    public long expiresAt;
    public WeatherData data;
    public List items = new ArrayList();

    public WeatherForecast() {
    }

    public WeatherForecast(String str) {
        // Null text leaves an empty forecast with zero timestamps and no data.
        if (str != null) {
            try {
                String[] lines = str.split("\n");
                int i = 0;
                while (i < lines.length) {
                    WeatherItem wi;
                    // Limit -1 keeps trailing empty fields, so an empty country still occupies its
                    // column instead of shortening the array.
                    String[] values = lines[i].split("\t", -1);
                    if (i == 0) {
                        // A header with fewer than three fields leaves the forecast without data;
                        // the check runs before the timestamps are parsed, so they stay 0 as well.
                        if (values.length < 3) {
                            return;
                        }
                        this.updatedAt = Long.parseLong(values[0]);
                        this.expiresAt = Long.parseLong(values[1]);
                        // The literal "null" is what toString writes when data is absent; parsing
                        // stops here, so any later lines are ignored.
                        if (values[2].equals("null")) {
                            return;
                        }
                        this.data = new WeatherData();
                        this.data.city = values[2];
                        this.data.country = values[3];
                    } else {
                        // Each item is added to data.items before its fields are parsed, so a line
                        // that fails half way still leaves a partly filled item in the list.
                        wi = new WeatherItem();
                        this.data.items.add(wi);
                        // Commas become dots so a value written with a comma decimal separator
                        // parses: "1013,5" reads as 1013.5.
                        wi.humidity = Float.parseFloat(values[0].replace(',', '.'));
                        wi.pressure = Float.parseFloat(values[1].replace(',', '.'));
                        wi.temperature = Float.parseFloat(values[2].replace(',', '.'));
                        wi.timeUtc = Long.parseLong(values[3]);
                        wi.windDirection = Float.parseFloat(values[4].replace(',', '.'));
                        wi.windSpeed = Float.parseFloat(values[5].replace(',', '.'));
                        // part is optional and "null" leaves it unset, while state must be a valid
                        // SkyState name or valueOf throws and ends parsing.
                        if (!"null".equals(values[6])) {
                            wi.part = Parts.valueOf(values[6]);
                        }
                        wi.state = SkyState.valueOf(values[7]);
                    }
                    i++;
                }
            } catch (Exception e) {
                Log.e("TimeStarterLog", "Problem parsing - " + str, e);
            }
        }
    }

    @Override
    public String toString() {
        int i;
        StringBuilder result = new StringBuilder();

        // The header is always written first; with no data it ends in "null", which the
        // constructor recognizes.
        result.append(updatedAt).append("\t").append(expiresAt).append("\t");
        if (data == null) {
            result.append("null");
        } else {
            // Example header: "1000\t2000\tParis\tFR"; each WeatherItem adds "\n" plus eight tab-separated
            // fields.
            result.append(data.city.replaceAll("\t", " ")).append("\t");
            result.append(data.country.replaceAll("\t", " "));
            for (i = 0; i < data.items.size(); i++) {
                WeatherItem wi = (WeatherItem) data.items.get(i);
                result.append("\n");
                // Floats are appended as Float.toString text, which always uses a dot, and the
                // field order here must match the indexes the constructor reads.
                result.append(wi.humidity).append("\t").append(wi.pressure).append("\t");
                result.append(wi.temperature).append("\t").append(wi.timeUtc).append("\t");
                result.append(wi.windDirection).append("\t").append(wi.windSpeed).append("\t");
                // A null part prints as "null", matching the constructor's optional check.
                result.append(wi.part).append("\t").append(wi.state);
            }
        }
        return result.toString();
    }

    /**
     * Compares the data by value, so a forecast equals one parsed back from its own text.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof WeatherForecast)) {
            return false;
        }
        WeatherForecast other = (WeatherForecast) obj;
        return other.expiresAt == this.expiresAt && other.updatedAt == this.updatedAt && CommonUtils.equalsNullSafe(this.data, other.data);
    }

    /**
     * Returns the drawable for a sky state; a state not listed here throws
     * IllegalArgumentException, and a null state throws NullPointerException from the switch.
     */
    public static Drawable getStateIcon(SkyState state) {
        Resources res = Application.instance.getResources();
        Drawable result;

        switch (state) {
            case Sunny:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.sunny);
                break;
            case MostlySunny:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.mostly_sunny);
                break;
            case PartlyCloudy:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.weather);
                break;
            case Cloudy:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.cloudy);
                break;
            case Storm:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.storm);
                break;
            case Thunderstorm:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.thunderstorm);
                break;
            case Haze:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.haze);
                break;
            case MixedRainAndSnow:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.rain_and_snow);
                break;
            case Fog:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.fog);
                break;
            case Rain:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.rain);
                break;
            case Shower:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.shower);
                break;
            case Hail:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.hail);
                break;
            case Snow:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.snow);
                break;
            case Windy:
                result = ThemedActivity.getDrawableCompat(res, R.drawable.wind);
                break;
            default:
                throw new IllegalArgumentException("Unexpected state received - " + state);
        }
        return result;
    }

    public static Drawable getWindIcon(float windDirection) {
        Resources res = Application.instance.getResources();
        // Maps the direction to one of eight 45-degree sectors centred on the compass points: 100
        // falls below 112.5 and gives wind090, while 350 passes every test and gives wind000.
        // Negative values, values of 360 or more, and NaN also end on wind000.
        if (windDirection < 22.5f) {
            return ThemedActivity.getDrawableCompat(res, R.drawable.wind000);
        }
        if (windDirection < 67.5f) {
            return ThemedActivity.getDrawableCompat(res, R.drawable.wind045);
        }
        if (windDirection < 112.5f) {
            return ThemedActivity.getDrawableCompat(res, R.drawable.wind090);
        }
        if (windDirection < 157.5f) {
            return ThemedActivity.getDrawableCompat(res, R.drawable.wind135);
        }
        if (windDirection < 202.5f) {
            return ThemedActivity.getDrawableCompat(res, R.drawable.wind180);
        }
        if (windDirection < 247.5f) {
            return ThemedActivity.getDrawableCompat(res, R.drawable.wind225);
        }
        if (windDirection < 292.5f) {
            return ThemedActivity.getDrawableCompat(res, R.drawable.wind270);
        }
        if (windDirection < 337.5f) {
            return ThemedActivity.getDrawableCompat(res, R.drawable.wind315);
        }
        return ThemedActivity.getDrawableCompat(res, R.drawable.wind000);
    }

    public static String getConditionText(SkyState state) {
        Resources res = Application.instance.getResources();

        // Same cases as getStateIcon but yields localized condition text; unlisted states throw
        // IllegalArgumentException.
        switch (state) {
            case Sunny:
                return res.getString(R.string.weather_condition_Sunny);
            case MostlySunny:
                return res.getString(R.string.weather_condition_MostlySunny);
            case PartlyCloudy:
                return res.getString(R.string.weather_condition_PartlyCloudy);
            case Cloudy:
                return res.getString(R.string.weather_condition_Cloudy);
            case Storm:
                return res.getString(R.string.weather_condition_Storm);
            case Thunderstorm:
                return res.getString(R.string.weather_condition_Thunderstorm);
            case Haze:
                return res.getString(R.string.weather_condition_Haze);
            case MixedRainAndSnow:
                return res.getString(R.string.weather_condition_MixedRainAndSnow);
            case Fog:
                return res.getString(R.string.weather_condition_Fog);
            case Rain:
                return res.getString(R.string.weather_condition_Rain);
            case Shower:
                return res.getString(R.string.weather_condition_Shower);
            case Hail:
                return res.getString(R.string.weather_condition_Hail);
            case Snow:
                return res.getString(R.string.weather_condition_Snow);
            case Windy:
                return res.getString(R.string.weather_condition_Windy);
            default:
                throw new IllegalArgumentException("Unexpected state received - " + state);
        }
    }
}
