package com.pelnemex.starter;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.ChartSettings;
import com.pelnemex.starter.action.KeyAction;
import com.pelnemex.starter.action.KeyCode;
import com.pelnemex.starter.activity.GlobalActionsActivity;
import com.pelnemex.starter.activity.GlobalAction;
import com.pelnemex.starter.activity.LockScreen;
import com.pelnemex.starter.activity.MainScreen;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.gesture.LongTouchDetector;
import ru.rallerel.ui.UiUtils;

public class Accessibility extends AccessibilityService {

  static List eventClassNames = new ArrayList();
  static List eventPackageNames = new ArrayList();

  private static Accessibility instance;

  public static void runGlobalAction(int code) {
    // performGlobalAction needs API 16, so older devices silently do nothing.
    if (Build.VERSION.SDK_INT >= 16) {
      if (instance != null) {
        instance.performGlobalAction(code);
      }
    }
  }

  public static boolean isConnected() {
    return instance != null;
  }

  /**
   * Returns class and package names interleaved in pairs, so entry 2i is a class name and 2i+1 its
   * package; the lists grow only together under the same lock, keeping indexes aligned.
   */
  public static String[] getEventLog() {
    synchronized (eventClassNames) {
      String[] result = new String[eventClassNames.size() * 2];
      int j = 0;
      for (int i=0; i<eventClassNames.size(); i++ ) {
        result[j] = (String) eventClassNames.get(i);
        result[j+1] = (String) eventPackageNames.get(i);
        j+=2;
      }
      return result;
    }
  }


  @Override
  protected void onServiceConnected() {
    Log.i("TimeStarterLog", "onServiceConnected");
    // The static instance is what runGlobalAction and isConnected rely on; it stays null until the
    // system binds the service.
    instance = this;
    Thread processThread = new Thread(new LogTrimmer(this));
    processThread.setDaemon(true);
    processThread.start();
  }

  @Override
  public void onAccessibilityEvent(AccessibilityEvent event) {
    String className = event.getClassName() != null ? event.getClassName().toString() : null;
    String packageName = event.getPackageName() != null ? event.getPackageName().toString() : null;
    // Events from this app's own package are not recorded, so the log shows only other apps'
    // windows; a null package name is recorded.
    if (!getApplication().getPackageName().equals(packageName)) {
      synchronized (eventClassNames) {
        eventClassNames.add(className);
        eventPackageNames.add(packageName);
      }
    }

  }

  @Override
  protected boolean onGesture(int gestureId) {
    Log.i("TimeStarterLog", "onGesture, gestureId=" + gestureId);
    return super.onGesture(gestureId);
  }

  private KeyCode heldKey;

  private LongTouchDetector keyDelayer = new LongTouchDetector(500);

  @Override
  protected boolean onKeyEvent(KeyEvent event) {
    boolean result = true;
    if (Application.instance == null || Application.instance.settings == null) {
      return super.onKeyEvent(event);
    }
    // While the lock screen is enabled and unlocked, keys pass straight to the default handling
    // without remapping.
    if (Application.instance.settings.isScreenLockEnabled() && LockScreen.isUnlocked) {
      result = super.onKeyEvent(event);
    } else {
      ChartSettings chartSettings = new ChartSettings(Application.instance.settings.getSwipeParams());
      // With autoScale on, every key release shows its code in a toast, once per key press.
      if (chartSettings.autoScale && (event.getAction() == KeyEvent.ACTION_UP)) {
        UiUtils.showToast("Code=" + event.getKeyCode(), Application.instance);
      }

      GlobalAction gestureAction = null;
      GlobalAction longGestureAction = null;
      if (event.getKeyCode() == KeyEvent.KEYCODE_HOME || event.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME) {
        gestureAction = GlobalAction.Home;
        longGestureAction = GlobalAction.HomeLong;
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        gestureAction = GlobalAction.Back;
        longGestureAction = GlobalAction.BackLong;
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
        gestureAction = GlobalAction.Menu;
        longGestureAction = GlobalAction.MenuLong;
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
        gestureAction = GlobalAction.VolumeDown;
        longGestureAction = GlobalAction.VolumeDownLong;
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
        gestureAction = GlobalAction.VolumeUp;
        longGestureAction = GlobalAction.VolumeUpLong;
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE) {
        gestureAction = GlobalAction.VolumeMute;
        longGestureAction = GlobalAction.VolumeMuteLong;
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
        Log.i("TimeStarterLog", "onKeyEvent, power");
      } else {
        Log.i("TimeStarterLog", "onKeyEvent, code=" + event.getKeyCode());
      }
      if (gestureAction != null) {
        try {
          List<com.pelnemex.starter.action.GlobalAction> actions = GlobalActionsActivity.getActions();
          com.pelnemex.starter.action.GlobalAction actionHit = findActionFor(gestureAction, actions);
          com.pelnemex.starter.action.GlobalAction longActionHit = findActionFor(longGestureAction, actions);

          if (actionHit == null && longActionHit == null) {
            return super.onKeyEvent(event);
          }

          // While another bound key is held, events for a different key are not remapped, so only
          // one key at a time drives the long-press timer.
          if (heldKey != null && !heldKey.equals(gestureAction.hardwareKey)) {
            return super.onKeyEvent(event);
          }

          if (event.getAction() == KeyEvent.ACTION_DOWN) {
            heldKey = gestureAction.hardwareKey;
          } else if (event.getAction() == KeyEvent.ACTION_UP) {
            heldKey = null;
          }

          // Down schedules the long action after 500 ms; on up, cancelIfExpired tells whether it
          // already fired, in which case the short action is skipped.
          boolean canceledByLongPress = false;
          if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (longActionHit != null) {
              keyDelayer.post(new ScreenLauncher(this, longActionHit));
            }
          } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (longActionHit != null) {
              canceledByLongPress = keyDelayer.cancelIfExpired();
            }
            if (!canceledByLongPress && actionHit != null) {
              KeyAction ka = new KeyAction(gestureAction.hardwareKey);
              MainScreen.executeAction(ka, new ActionEntry(ka, actionHit.action.type, actionHit.action.value), null, null, null, null);
            } else if (actionHit == null && !canceledByLongPress) {
              if (gestureAction == GlobalAction.Back) {
                // no action bound to the key, so perform the system default
                performGlobalAction(GLOBAL_ACTION_BACK);
                return result;
              }
              if (gestureAction == GlobalAction.Home) {
                // no action bound to the key, so perform the system default
                performGlobalAction(GLOBAL_ACTION_HOME);
                return result;
              }
            }
          }
        } catch (Exception e) {
          Log.e("TimeStarterLog", "Accessibility key event processing peoblem", e);
        }
      }
      // Keys with no bindings, or whose handling threw, fall through to the default handling.
      result = super.onKeyEvent(event);
    }
    return result;
  }

  /**
   * Only the first binding for a command counts: if it is NoAction the search stops and returns
   * null even when a later entry has a real action.
   */
  private com.pelnemex.starter.action.GlobalAction findActionFor(GlobalAction gestureAction, List<com.pelnemex.starter.action.GlobalAction> actions) {
    for (com.pelnemex.starter.action.GlobalAction a : actions) {
      if (a.command == gestureAction) {
        if (a.action.type != ActionType.NoAction) {
          return a;
        } else {
          break;
        }
      }
    }
    return null;
  }

  @Override
  public void onInterrupt() {
  }

  @Override
  public void onDestroy() {
    keyDelayer.stop();
    super.onDestroy();
  }

  /**
   * Whether this accessibility service is enabled. Uses default android:name
   * class name.
   */
  public static boolean isEnabled(Context context, ComponentName componentName) {
    // Matching is a plain substring search of the colon-separated list, so an id that is a prefix
    // of another enabled service also counts as enabled.
    String serviceId = flattenComponent(componentName);
    String enabledServices = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    return (enabledServices != null) && enabledServices.indexOf(serviceId) >= 0;
  }

  /**
   * Enable or disable this accessibility service. Uses default android:name
   * class name.
   *
   * @param enabled If true, this service will be enabled. If false, it will be
   *          removed.
   */
  public static void setEnabled(Context context, ComponentName componentName, boolean enabled) {
    if (enabled) {
      if (!isEnabled(context, componentName)) {
        try {
          String serviceId = flattenComponent(componentName);
          String enabledServices = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
          // An empty or missing setting gets the id alone, avoiding a leading colon.
          if ((enabledServices == null) || enabledServices.equals("")) {
            enabledServices = serviceId;
          } else {
            enabledServices = enabledServices + ':' + serviceId;
          }
          // Writing secure settings needs WRITE_SECURE_SETTINGS; without it the write throws and
          // is only logged.
          Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, enabledServices);
          Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, "1");
        } catch (Exception e) {
          Log.i("TimeStarterLog", "Accessibility hasn't been initialized - " + e);
        }
      }
    } else {
      if (isEnabled(context, componentName)) {
        // Filter out our service from set.
        try {
          String serviceId = flattenComponent(componentName);
          String enabledServices = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
          String[] serviceEntries = enabledServices.split(":");
          StringBuilder sb = new StringBuilder();
          for (String entry : serviceEntries) {
            if (!serviceId.equals(entry)) {
              if (sb.length() == 0) {
                sb.append(entry);
              } else {
                sb.append(':').append(entry);
              }
            }
          }
          Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, sb.toString());
          // The global accessibility flag is cleared only when no service remains in the list.
          Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, (sb.length() == 0) ? "0" : "1");
        } catch (Exception e) {
          Log.i("TimeStarterLog", "Accessibility hasn't been disabled for " + componentName + " - " + e);
        }
      }
    }
  }

  private static String flattenComponent(ComponentName component) {
    if (component == null) {
      // A null component defaults to this service, with its package and class name as the id.
      component = new ComponentName(Accessibility.class.getPackage().getName(), Accessibility.class.getName());
    }
    // Produces the package/class form used in the enabled-services setting, for example
    // com.pelnemex.starter/com.pelnemex.starter.Accessibility.
    return component.getPackageName() + "/" + component.getClassName();
  }

}
