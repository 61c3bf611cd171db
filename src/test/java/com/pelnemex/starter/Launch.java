package com.pelnemex.starter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pelnemex.starter.activity.MainScreen;
import com.pelnemex.starter.alarm.NtpClient;
import com.pelnemex.starter.alarm.UpdateClient;

import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.SntpServer;
import standin.WeatherServer;

/**
 * Starts the app as its host does: Robolectric creates the Application from the manifest (so its
 * onCreate runs whole), the launcher starts MainScreen, and its first frames are drawn. The screen is
 * written to target/screen.png. The weather and time servers are the stand-ins of stubs/, on this
 * machine. Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		WeatherServer weather = new WeatherServer(0, ".", WeatherServer.readForecast("stubs/forecast.json"));
		SntpServer time = new SntpServer(0, 0);
		UpdateClient.serverUrl = new URL("https://127.0.0.1:" + weather.getPort() + "/");
		NtpClient.host = "127.0.0.1";
		NtpClient.port = time.getPort();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.pelnemex.starter", MainScreen.class.getName());
		MainScreen screen = Robolectric.buildActivity(MainScreen.class, launcher).setup().get();
		View root = screen.getWindow().getDecorView();
		// the face is combined on worker threads and handed to the main thread
		for (int i = 0; i < 40; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		weather.shutdown();
		time.close();
		System.out.println("MainScreen " + root.getWidth() + "x" + root.getHeight() + " written to target/screen.png");
	}
}
