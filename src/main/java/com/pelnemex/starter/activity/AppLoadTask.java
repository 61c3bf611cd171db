/*
 * Adds a panel item for each launchable application whose key the editor's panel doesn't already
 * hold, then dismisses the progress dialog. Each app's launch intent gives a component key, which
 * is compared with the values of the panel's existing Application actions. Unmatched apps are
 * collected first and appended to editor.panel.items together after the scan.
 */
package com.pelnemex.starter.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.IntegerItem;

import java.util.ArrayList;
import java.util.List;

class AppLoadTask implements Runnable {

  final ActionPanelEditorActivity editor;
  private final ProgressDialog progressDialog;

  AppLoadTask(ActionPanelEditorActivity editor, ProgressDialog progressDialog) {
    this.editor = editor;
    this.progressDialog = progressDialog;
  }


  @Override
  public void run() {

    PackageManager manager = editor.getPackageManager();


    //create new actions
    List<ApplicationInfo> apps =
    ApplicationSelectionActivity.getLaunchableApplications(manager);
    List<IntegerItem> newActions = new ArrayList<IntegerItem>();
    for (ApplicationInfo app : apps) {
      Intent appIntent = manager.getLaunchIntentForPackage(app.packageName);
      // The item's value is the component key of the app's launch intent, and the item is tied to
      // the editor's panel through panelId.
      IntegerItem appAction = new IntegerItem(null, editor.panel.panelId,
        ActionType.Application,
        ApplicationSelectionActivity.getComponentKey(appIntent));
      //check if there are already actions with this key
      boolean hasDuplicate = false;
      // Only Application actions are compared, so an equal value on another action type does not
      // count as a duplicate.
      for (Action action : editor.panel.items) {
        if (action.type == ActionType.Application) {
          if (appAction.value.equals(action.value)) {
            hasDuplicate = true;
            break;
          }
        }
      }

      if (!hasDuplicate) {
        newActions.add(appAction);
      }
    }

    editor.panel.items.addAll(newActions);
    progressDialog.dismiss();
  }
}
