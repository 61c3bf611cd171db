/*
 * Helpers for full-screen display, error views and toasts. Full-screen mode first requests no
 * title and sets the window fullscreen flag. Only if that throws does it fall back to system UI
 * visibility flags and action bar hiding, both reached by reflection, with failures wrapped in
 * UiException. enterFullscreen catches that exception and replaces the activity's content with a
 * text view of the error.
 */
package ru.rallerel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UiUtils {
	public static boolean enterFullscreen(Activity activity) {
		try {
			applyFullscreenFlags(activity, true);
			return true;
		} catch (UiException e) {
			showErrorView(e, activity);
		}
		return false;
	}

	public static void showErrorView(Exception e, Activity form) {
		TextView view = new TextView(form);
		view.setText(e.toString());
		form.setContentView(view);
	}

	public static void applyFullscreenFlags(Activity activity,
			boolean showActionBar) throws UiException {
		// -1 marks a flag that is unavailable on this SDK or that getViewFlag could not read.
		int fullscreenFlag = -1;
		int stickyImmersiveFlag = -1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			fullscreenFlag = getViewFlag("SYSTEM_UI_FLAG_FULLSCREEN");
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			stickyImmersiveFlag = getViewFlag("SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
		}
		try {
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// A positive fullscreen flag is required; the sticky immersive flag is OR-ed in
				// only when it is non-negative.
				if (fullscreenFlag > 0) {
					View view = activity.getWindow().getDecorView();
					Method method;
					try {
						method = view.getClass().getMethod(
								"setSystemUiVisibility", Integer.TYPE);
						method.invoke(
								view,
								fullscreenFlag
										| (stickyImmersiveFlag < 0 ? 0
												: stickyImmersiveFlag));
					} catch (Exception ex) {
						throw new UiException("setSystemUiVisibility()", ex);
					}
				}
				if (showActionBar) {
					hideActionBar(activity);
				}
			}
		}
	}

	public static void hideActionBar(Activity activity) throws UiException {
		try {
			Method method = activity.getClass().getMethod("getActionBar");
			Object actionBar = method.invoke(activity);
			if (actionBar != null) {
				actionBar.getClass().getMethod("hide").invoke(actionBar);
			}
		} catch (Exception e) {
			throw new UiException("getActionBar().hide()", e);
		}
	}

	/**
	 * Reads a public static int constant of View by name, logging and returning -1 if the field is
	 * absent or unreadable.
	 */
	private static int getViewFlag(String name) {
		try {
			Field field = View.class.getField(name);
			return (Integer) field.get(null);
		} catch (Exception e) {
			Log.e("Problem getting View " + name + " field value", e.toString());
		}
		return -1;
	}

	public static void showToastResource(int resourceId, Context context) {
		String text = context.getResources().getString(resourceId);
		showToast(text, context);
	}

	public static void showToast(String text, Context context) {
		// A thread without its own Looper cannot show a toast directly, so the toast is posted to
		// the main thread; otherwise it is shown on the current thread.
		if (Looper.myLooper() == null) {
			// call from background thread
			new Handler(Looper.getMainLooper()).post(new ToastRunnable(context,
					text));
		} else {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
