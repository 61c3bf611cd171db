package com.pelnemex.starter.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import com.pelnemex.starter.AlarmType;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.WeatherForecast;
import com.pelnemex.starter.ws.data.Parts;
import com.pelnemex.starter.ws.data.SkyState;
import com.pelnemex.starter.ws.data.WeatherData;
import com.pelnemex.starter.ws.data.WeatherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherUpdaterTest {

    private static WeatherItem item(long time, float temperature, Parts part, SkyState state) {
        WeatherItem wi = new WeatherItem();
        wi.timeUtc = time;
        wi.temperature = temperature;
        wi.humidity = 81.5f;
        wi.windDirection = 225;
        wi.part = part;
        wi.state = state;
        return wi;
    }

    /** Tartu's forecast: sleet in an hour, then snow at night in two hours. */
    private static WeatherData tartu(String country, long now) {
        WeatherData wd = new WeatherData();
        wd.city = "Tartu";
        wd.country = country;
        wd.items.add(item(now + 3600000, -2.5f, null, SkyState.MixedRainAndSnow));
        wd.items.add(item(now + 7200000, -4f, Parts.Night, SkyState.Snow));
        return wd;
    }

    @Test
    public void fetchedDataBecomesTheStoredForecastAndAFailureRetriesAfterTheLongestInterval() {
        Application app = StartedApplication.get();
        long now = System.currentTimeMillis();
        WeatherData wd = tartu("EE", now);

        new UpdateResultForwarder(app.weatherUpdater).onResult(wd, null);
        WeatherForecast forecast = (WeatherForecast) Application.globalState.environment.location.weather.readValue();
        assertSame(wd, forecast.data);
        assertEquals(now + 3600000, forecast.expiresAt);

        // what the next start reads back from the settings
        WeatherForecast stored = new WeatherForecast(app.settings.getWeatherData());
        assertEquals("Tartu", stored.data.city);
        assertEquals(2, stored.data.items.size());
        assertEquals(null, stored.data.items.get(0).part);
        assertEquals(SkyState.MixedRainAndSnow, stored.data.items.get(0).state);
        assertEquals(Parts.Night, stored.data.items.get(1).part);
        assertEquals(-4f, stored.data.items.get(1).temperature, 0f);
        assertEquals(81.5f, stored.data.items.get(1).humidity, 0f);
        assertEquals(now + 7200000, stored.data.items.get(1).timeUtc);
        assertEquals("the forecast read back equals the one stored", forecast, stored);

        new UpdateResultForwarder(app.weatherUpdater).onResult(null, "no route");
        assertSame("a failure keeps the last forecast", forecast, Application.globalState.environment.location.weather.readValue());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm retry = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (AlarmType.WeatherUpdate.name().equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                retry = alarm;
        assertEquals(now + 8 * 3600000L, retry.getTriggerAtMs(), 5000);
    }

    @Test
    public void forecastWithEmptyCountryIsReadBackWithItsEntries() {
        Application app = StartedApplication.get();
        WeatherData wd = tartu("", System.currentTimeMillis());

        new UpdateResultForwarder(app.weatherUpdater).onResult(wd, null);

        WeatherForecast stored = new WeatherForecast(app.settings.getWeatherData());
        assertEquals("", stored.data.country);
        assertEquals(2, stored.data.items.size());
        assertEquals(SkyState.Snow, stored.data.items.get(1).state);
    }
}
