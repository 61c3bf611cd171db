package com.pelnemex.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.alarm.NtpClient;
import com.pelnemex.starter.alarm.StepRecord;
import com.pelnemex.starter.alarm.UpdateClient;

import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SntpServer;
import standin.WeatherServer;

/** The weather update and the network time check against the stand-ins of stubs/, on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {
	private WeatherServer weather;

	@After
	public void stop() {
		if (weather != null)
			weather.shutdown();
	}

	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + "\n";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	private static void clickText(Activity a, int label) {
		View v = find(a.getWindow().getDecorView(), a.getString(label));
		assertNotNull(a.getString(label), v);
		v.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Runs the main looper until the background task has posted its result. */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue("no result", done.getAsBoolean());
	}

	private WeatherUpdateActivity openWeatherUpdate() throws Exception {
		StartedApplication.get();
		weather = new WeatherServer(0, ".", WeatherServer.readForecast("stubs/forecast.json"));
		UpdateClient.serverUrl = new URL("https://127.0.0.1:" + weather.getPort() + "/");
		return Robolectric.buildActivity(WeatherUpdateActivity.class).setup().get();
	}

	@Test
	public void updateNowFetchesTheForecastThatWeatherActivityShows() throws Exception {
		WeatherUpdateActivity update = openWeatherUpdate();
		clickText(update, R.string.update_manual);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(update.getString(R.string.update_finished), ShadowToast.getTextOfLatestToast());
		assertTrue(texts(update.getWindow().getDecorView()).contains("Testville Nowhere"));
		assertEquals(2, weather.lastArguments.length);

		clickText(update, R.string.update_show_weather);
		Intent shown = shadowOf(update).getNextStartedActivity();
		WeatherActivity forecast = Robolectric.buildActivity(WeatherActivity.class, shown).setup().get();
		// Robolectric's TabHost keeps the tab specs; their content comes from the activity's factory
		String page = texts(forecast.createTabContent(forecast, WeatherTab.Current));
		assertTrue(page, page.contains("Testville") && page.contains("4.5"));
	}

	@Test
	public void updateReportsTheConnectionProblemWhenTheServerIsDown() throws Exception {
		WeatherUpdateActivity update = openWeatherUpdate();
		weather.shutdown();
		weather = null;
		clickText(update, R.string.update_manual);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("ConnectException"));
	}

	@Test
	public void networkTimeCheckGivesTheStandInsOffset() throws Exception {
		StartedApplication.get();
		try (SntpServer time = new SntpServer(0, 5000)) {
			NtpClient.host = "127.0.0.1";
			NtpClient.port = time.getPort();
			TimeDifferenceActivity screen = Robolectric.buildActivity(TimeDifferenceActivity.class).setup().get();
			screen.netUpdateButton.performClick();
			waitFor(() -> screen.netUpdateButton.getVisibility() == View.VISIBLE);
			long stored = ((StepRecord) Application.globalState.system.sensors.timeZoneData.readValue()).startTime;
			assertEquals(-5000, stored, 300);
		}
	}
}
