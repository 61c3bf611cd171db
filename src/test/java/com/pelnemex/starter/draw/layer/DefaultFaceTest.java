package com.pelnemex.starter.draw.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pelnemex.starter.ActivityUtils;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.FileProfile;
import com.pelnemex.starter.IndicatorLoader;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.ShiftEntry;
import com.pelnemex.starter.action.TimeMode;
import com.pelnemex.starter.alarm.IndicatorDrawer;
import com.pelnemex.starter.graphics.BitmapView;
import com.pelnemex.starter.graphics.Size;
import com.pelnemex.starter.state.battery.TimeState;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import ru.rallerel.indicator.model.Indicator;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.StringValue;
import ru.rallerel.scene.model.Figure;
import ru.rallerel.script.command.ArcCommand;
import ru.rallerel.script.command.ImageCommand;

/**
 * The built-in face (raw icon_clock) loads, the home screen's renderer draws it, and its hands follow the
 * time state through IndicatorDrawer's scripts. Script figures drawn by BitmapView are checked too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultFaceTest {

	private static FloatValue value(float f) {
		FloatValue v = new FloatValue();
		v.value = f;
		return v;
	}

	@Test
	public void scriptArcIsStrokedWithoutRadiusLines() {
		ArcCommand arc = new ArcCommand();
		arc.startAngle = value(0);
		arc.endAngle = value(90);
		arc.lineWidth = value(4);
		Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		new BitmapView(StartedApplication.get()).drawShape(0, 0, 100, 100, 0, 0, 100, 100, arc, new Canvas(out), false, false);
		// the quarter from 3 to 6 o'clock is drawn, but no line runs from the centre to 3 o'clock
		assertTrue(out.getPixel(85, 85) != 0);
		assertEquals(0, out.getPixel(75, 50));
	}

	@Test
	public void scriptImageScaledDownStillFillsALaterFullSizeFigure() {
		ImageCommand image = new ImageCommand();
		image.path = new StringValue();
		// the dial disc, 64 px square
		image.path.value = "resources://icon_clock0.png";
		BitmapView view = new BitmapView(StartedApplication.get());

		view.drawShape(0, 0, 32, 32, 0, 0, 64, 64, image, new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)), false, false);
		Bitmap out = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		view.drawShape(0, 0, 64, 64, 0, 0, 64, 64, image, new Canvas(out), false, false);
		// the disc reaches near the top edge again, not only the middle half
		assertEquals(0xFF, out.getPixel(32, 6) >>> 24);
	}

	private static int count(Bitmap frame, int color) {
		int n = 0;
		for (int y = 0; y < frame.getHeight(); y++)
			for (int x = 0; x < frame.getWidth(); x++)
				if (frame.getPixel(x, y) == color)
					n++;
		return n;
	}

	@Test
	public void defaultFaceLoadsAndDraws() throws Exception {
		BitmapView view = new BitmapView(StartedApplication.get());
		Indicator face = new IndicatorLoader().loadDefault();
		assertEquals(6, face.figures.size());

		ImageMonitor monitor = new ImageMonitor(view, Bitmap.class, "test");
		// frames are taken from the monitor here instead of being shown
		monitor.requestExit();
		ImageCombiner combiner = new ImageCombiner(monitor, view, new Size(200, 200), view);
		combiner.setSequence(face, true);
		Bitmap frame = (Bitmap) monitor.awaitFrame(20000);
		combiner.dispose();
		assertNotNull("no frame was combined", frame);

		// dial 184 px wide in the middle, its padding ring around it, nothing in the corners
		assertEquals(0xFF1A2340, frame.getPixel(128, 128));
		assertEquals(0xFFC8CCD8, frame.getPixel(100, 195));
		assertEquals(0, frame.getPixel(2, 2));
		// the 3 o'clock tick, white hands, the red second hand, and numerals besides the ticks
		assertEquals(0xFFE8EAF0, frame.getPixel(185, 100));
		assertTrue(count(frame, 0xFFF2F2F2) > 200);
		assertTrue(count(frame, 0xFFE53935) > 50);
		assertTrue(count(frame, 0xFFE8EAF0) > 400);
	}

	private static boolean showsTime(TimeState time, Figure hours, Figure minutes, Figure seconds) {
		int h = (Integer) time.hours24.readValue(), m = (Integer) time.minutes.readValue(), s = (Integer) time.seconds.readValue();
		return hours.rotation.value == -(h % 12) * 30 - m / 2f && minutes.rotation.value == -m * 6 && seconds.rotation.value == -s * 6;
	}

	/** A drawer of the current face on a 100 x 100 view. */
	private static IndicatorDrawer drawer(Application app) {
		BitmapView view = new BitmapView(app);
		ImageMonitor monitor = new ImageMonitor(view, Bitmap.class, "test");
		monitor.requestExit();
		return new IndicatorDrawer(new ImageCombiner(monitor, view, new Size(100, 100), view), view, app.timeListener);
	}

	@Test
	public void handsFollowTheTime() throws Exception {
		Application app = StartedApplication.get();
		// the clock's own ticks run only when the main looper does, so this time holds until then
		TimeState time = Application.globalState.system.sensors;
		time.hours24.setValue(10);
		time.minutes.setValue(10);
		time.seconds.setValue(36);
		Object previous = Application.globalState.timers.currentIndicator.readValue();
		Indicator face = new IndicatorLoader().loadDefault();
		Application.globalState.timers.currentIndicator.setValue(new FileProfile(null, face));

		IndicatorDrawer drawer = drawer(app);
		Figure hours = face.figures.get(3), minutes = face.figures.get(4), seconds = face.figures.get(5);
		try {
			drawer.start();
			assertEquals(-305f, hours.rotation.value, 0);
			assertEquals(-60f, minutes.rotation.value, 0);
			assertEquals(-216f, seconds.rotation.value, 0);

			// a new minute is queued, then applied when the combiner draws it; ticks of the clock may
			// move the time on meanwhile, so the hands are compared with the time as it then stands
			time.minutes.setValue(11);
			long deadline = System.currentTimeMillis() + 10000;
			while (!showsTime(time, hours, minutes, seconds) && System.currentTimeMillis() < deadline) {
				ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
			}
			assertTrue(hours.rotation.value + " " + minutes.rotation.value + " " + seconds.rotation.value,
					showsTime(time, hours, minutes, seconds));
		} finally {
			drawer.shutdown();
			Application.globalState.timers.currentIndicator.setValue(previous);
		}
	}

	/** The hour hand stands at the hour of the zone shifted by the given minutes from UTC. */
	private static boolean showsZoneHour(TimeState time, Figure hours, int shift) {
		int minute = ((Integer) time.hours24.readValue() * 60 + (Integer) time.minutes.readValue()
				- (Integer) time.timeZoneShift.readValue() + shift + 1440) % 1440;
		return hours.rotation.value == -(minute / 60 % 12) * 30 - minute % 60 / 2f;
	}

	private static void awaitZoneHour(TimeState time, Figure hours, int shift) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 5000;
		while (!showsZoneHour(time, hours, shift) && System.currentTimeMillis() < deadline) {
			ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertTrue(shift + ": " + hours.rotation.value, showsZoneHour(time, hours, shift));
	}

	@Test
	public void timeZoneActionTurnsTheHourHandToEachZone() throws Exception {
		Application app = StartedApplication.get();
		app.settings.setTimeZones(ShiftEntry.encodeEntries(Arrays.asList(new ShiftEntry(1, "Tokyo", 540), new ShiftEntry(2, "New York", -300))));
		Application.globalState.timers.faceDisplayMode.setValue(TimeMode.Time);
		Object previous = Application.globalState.timers.currentIndicator.readValue();
		Indicator face = new IndicatorLoader().loadDefault();
		Application.globalState.timers.currentIndicator.setValue(new FileProfile(null, face));
		IndicatorDrawer drawer = drawer(app);
		try {
			drawer.start();
			// the swipe's action, as the face runs it: Tokyo, then New York
			ActivityUtils.timeToTimeZone(null);
			awaitZoneHour(Application.globalState.system.sensors, face.figures.get(3), 540);
			ActivityUtils.timeToTimeZone(null);
			awaitZoneHour(Application.globalState.system.sensors, face.figures.get(3), -300);
		} finally {
			drawer.shutdown();
			Application.globalState.timers.faceDisplayMode.setValue(TimeMode.Time);
			Application.globalState.timers.currentIndicator.setValue(previous);
		}
	}
}
