/*
 * Builds one row for each GlobalAction command, showing the action currently bound to it. Bindings
 * are read by getActions, which prefers the in-memory Application.instance.pending list and
 * otherwise parses the settings string. A click checks the command's prerequisites and then opens
 * ActionSelectionActivity with request code ordinal+1. onActivityResult replaces or appends the
 * binding, saves it to settings, caches it in pending and swaps in a fresh row. serializeActions
 * and parseActions convert the list to and from a string separated by '\1'.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.pelnemex.starter.Accessibility;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.gesture.AlarmSettings;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.ui.ConfirmDialog;

/**
 * Lets the user assign actions to global gestures and buttons.
 */
public class GlobalActionsActivity extends ScrollableLayoutActivity
{
    public static void start(Context cont)
    {
        cont.startActivity(new Intent(cont, GlobalActionsActivity.class));
    }

    /**
     * For each command the inner loop scans every binding without breaking, so if several match,
     * the last one with a resolvable display wins. Unmatched or unresolvable commands get a row
     * with no action text.
     */
    @Override protected List getChildViews(LinearLayout parent)
    {
        List<com.pelnemex.starter.action.GlobalAction> actions = getActions();
        List result = new ArrayList();

        for (GlobalAction command : GlobalAction.values())
        {
            String actionName = null;
            int actionRes = 0;

            for (com.pelnemex.starter.action.GlobalAction reg : actions)
            {
                if (reg.command == command)
                {
                    ItemContent cont = GesturesSettingsActivity.resolveDisplay(new ActionEntry(null, reg.action.type, reg.action.value), null, this);

                    if (cont != null)
                    {
                        actionName = cont.text;
                        actionRes = cont.textRes;
                    }
                }
            }

            View view = createActionView(command, actionName, actionRes);
            parent.addView(view);
            result.add(view);
        }

        return result;
    }

    /**
     * The row is tagged with its command so onActivityResult can find and replace it by identity.
     */
    private View createActionView(GlobalAction command, String actionName, int actionRes)
    {
        View view = createItemView(
            command.iconRes, command.labelRes, null, null, actionRes, actionName, command.ordinal()+1,
            0, this, new GlobalActionClickListener(this, command));

        view.setTag(command);

        return view;
    }

    /**
     * When pending is set, the same list object is returned, and onActivityResult modifies it in
     * place. Otherwise a new list is parsed from settings on each call.
     */
    public static List getActions()
    {
        List pending = Application.instance.pending;
        return pending == null ? parseActions(Application.instance.settings.getGlobalActions()) : pending;
    }

    void onActionClicked(GlobalAction command, View clickedView)
    {
        // Show error message if accessibility settings are turned off and it's required to dispatch selected global action.

        AlarmSettings alarms = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
        Resources res = getResources();
        ConfirmDialog dialog = null;

        // Arm gestures need an accelerometer, and ShortScreenOff needs nothing. Every other
        // command needs the accessibility service enabled, or a dialog is shown instead of the
        // picker.
        switch (command)
        {
            case ArmTwist:
            case ArmUp:

                if (!alarms.hasAccelerometer)
                    dialog = new ConfirmDialog(res.getString(R.string.attention), res.getString(R.string.noAccelerometerGestures));

                break;

            case ShortScreenOff:

                break;

            default:

                if (!Accessibility.isEnabled(this, null))
                    dialog = new ConfirmDialog(res.getString(R.string.attention), res.getString(R.string.noAccessibility));
        }

        if (dialog == null)
        {
            // Walks up until the next ancestor is a LinearLayout, leaving row as that layout's
            // direct child. If the clicked view's own parent is a LinearLayout, that parent is
            // animated.
            ViewParent row = clickedView.getParent();

            for (ViewParent next = row; !(next instanceof LinearLayout); next = next.getParent())
                row = next;

            animateTouchResponse((View)row);

            // Request code ordinal+1 is mapped back in onActivityResult through
            // values()[requestCode-1]; for example, ordinal 0 becomes code 1.
            ActionSelectionActivity.launch(command.ordinal()+1, false, this);
        }
        else
            dialog.show(this, null);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            ActionType type = ActionSelectionActivity.parseAction(data);
            String value = ActionSelectionActivity.parseData(data);
            Action action = new Action(type, value);
            // Every RESULT_OK reply is treated as a command choice, so request codes must stay in
            // the range 1 to values().length.
            GlobalAction command = GlobalAction.values()[requestCode-1];
            com.pelnemex.starter.action.GlobalAction reg = new com.pelnemex.starter.action.GlobalAction(command, action);
            List<com.pelnemex.starter.action.GlobalAction> actions = getActions();
            boolean registered = false;

            // Only the first binding for the command is replaced in place; if none exists, the new
            // one is appended at the end.
            for (int i=0; i < actions.size(); i++)
            {
                if (actions.get(i).command == command)
                {
                    registered = true;
                    actions.set(i, reg);
                    break;
                }
            }

            if (!registered)
                actions.add(reg);

            // Saves to settings first and then caches the same list, so later getActions calls
            // skip reparsing.
            String regString = serializeActions(actions);

            Application.instance.settings.setGlobalActions(regString);
            Application.instance.pending = actions;

            ItemContent cont = GesturesSettingsActivity.resolveDisplay(new ActionEntry(null, type, value), null, this);
            View newView = createActionView(command, cont.text, cont.textRes);

            // Rows are matched by identity between the tag and the command, and the new view goes
            // in at the same index to keep the order.
            for (int i=0; i < container.getChildCount(); i++)
            {
                View child = container.getChildAt(i);

                if (child.getTag() == command)
                {
                    container.removeViewAt(i);
                    container.addView(newView, i);
                    break;
                }
            }
        }
    }

    /**
     * Entries are joined by '\1' with no leading or trailing separator. Two bindings give "a\1b",
     * and an empty list gives "".
     */
    public static String serializeActions(List<com.pelnemex.starter.action.GlobalAction> actions)
    {
        StringBuilder str = new StringBuilder();

        for (com.pelnemex.starter.action.GlobalAction action : actions)
        {
            if (str.length() > 0)
                str.append('\1');

            action.appendTo(str);
        }

        return str.toString();
    }

    /**
     * A null string yields an empty list; otherwise each segment between '\1' separators becomes
     * one binding.
     */
    public static List parseActions(String actions)
    {
        List result = new ArrayList();

        if (actions != null)
        {
            String[] segments = actions.split("\1");

            for (String action : segments)
                result.add(new com.pelnemex.starter.action.GlobalAction(action));
        }

        return result;
    }

    /**
     * Returns true as soon as any binding targets ArmTwist or ArmUp.
     */
    public static boolean usesArmGestures()
    {
        boolean result = false;

        for (com.pelnemex.starter.action.GlobalAction reg : (List<com.pelnemex.starter.action.GlobalAction>)getActions())
        {
            if (reg.command == GlobalAction.ArmTwist)
            {
                result = true;
                break;
            }

            if (reg.command == GlobalAction.ArmUp)
            {
                result = true;
                break;
            }
        }

        return result;
    }
}
