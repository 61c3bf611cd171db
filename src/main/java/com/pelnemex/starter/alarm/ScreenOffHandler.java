/*
 * Reacts to screen state changes. When the screen turns on, it may speak the time. If the previous
 * screen change was under 2 seconds ago, it looks up the global action configured for a short
 * screen-off and either runs it at once or, with the lock screen enabled, leaves it for the lock
 * screen, which is relaunched when it was unlocked. When the screen turns off with the lock screen
 * enabled, the lock is marked unlocked.
 */
package com.pelnemex.starter.alarm;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.activity.GlobalActionsActivity;
import com.pelnemex.starter.activity.GlobalAction;
import com.pelnemex.starter.activity.LockScreen;
import com.pelnemex.starter.activity.MainScreen;
import com.pelnemex.starter.activity.SpeakTimeActivity;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

public class ScreenOffHandler implements StateListener {
  @Override
  public void onStateChanged(StateKey key) {
    if (OnOff.isOn(Application.globalState.system.screen)) {
      if (Application.instance.settings.isTalkTimeAfterScreenOn() && !Application.instance.settings.isSpeakSuppressed()) {
        SpeakTimeActivity.announceTime();
      }
      Action act = null;
      // a screen switch within 2 sec counts as a short screen-off
      if (System.currentTimeMillis() - Application.globalState.system.screen.getLastUpdateMillis() < 2000) {
        // The first ShortScreenOff entry decides the action. If that entry is NoAction, the search
        // stops and act stays null.
        for (Object o : GlobalActionsActivity.getActions()) {
          com.pelnemex.starter.action.GlobalAction a = (com.pelnemex.starter.action.GlobalAction) o;
          if (a.command != GlobalAction.ShortScreenOff)
            continue;
          if (a.action.type == ActionType.NoAction)
            break;
          act = a.action;
          break;
        }
      }
      
      // With the lock screen enabled the action is not run here. It is stored in
      // LockScreen.lastAction, even when it is null, which clears any earlier one.
      if (Application.instance.settings.isScreenLockEnabled()) {
        LockScreen.lastAction = act;
      } else
      if (act != null) {
        MainScreen.executeAction(null, new ActionEntry(null, act.type, act.value), null, null, null, null);
      }
      if (Application.instance.settings.isScreenLockEnabled() && LockScreen.isUnlocked) {
        LockScreen.launch(null);
      }
    } else if (Application.instance.settings.isScreenLockEnabled()) {
      // Setting isUnlocked here makes the next screen-on launch the lock screen.
      LockScreen.isUnlocked = true;
    }
  }
}
