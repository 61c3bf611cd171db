/*
 * Static helpers that query device connectivity state: whether the mobile network is connected,
 * whether airplane mode is on, and which Bluetooth adapter to use. Each method picks its API by
 * the running SDK level, falling back to reflection or older calls where needed.
 */
package ru.rallerel.network;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

import ru.rallerel.util.Logger;

public class NetworkUtils {
  public static boolean isConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Only the mobile network type is queried; a device without one yields null, which reads as
    // not connected.
    NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    return info == null ? false : info.isConnected();
  }

  @SuppressWarnings("deprecation")
  public static boolean isAirplaneModeOn(Context context, Logger logger) {
    try {
      int value;
      // On API 17 and up the setting is read from Settings.Global by reflection, and -1 stays as a
      // marker when no Global class is found.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        value = -1;
        // Settings.Global is looked up by reflection
        for (Class<?> clask: Settings.class.getDeclaredClasses()) {
          if ("Global".equals(clask.getSimpleName())) {
            String property = (String) clask.getField("AIRPLANE_MODE_ON").get(null);
            Method method = clask.getMethod("getInt", ContentResolver.class, String.class);
            value = (Integer) method.invoke(null, context.getContentResolver(), property);
            break;
          }
        }
        if (value == -1) {
          // no such property
          logger.logError("No airplane mode property is found");
        }
      }
      else {
        value = Settings.Secure.getInt(context.getContentResolver(), "airplane_mode_on");
      }
      // Any value other than 1, including the -1 marker, counts as off.
      return value == 1;
    } catch (Exception e) {
      if (logger != null) logger.logInfo("Airplane settings read problem - " + e);
      return false;
    }
  }
  
  public static BluetoothAdapter getBluetoothAdapter(Context context) {
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
		  return ((BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	  }
	  else {
		  return BluetoothAdapter.getDefaultAdapter();
	  }
  }
}
