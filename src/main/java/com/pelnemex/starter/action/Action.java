/*
 * Converts actions to and from the text form "TYPE_value". The "null" prefix marks a TimerItem
 * stored as "null_GROUP_value". formatAction writes what parseAction reads, and a null value is
 * written as "null" and read back as null.
 */
package com.pelnemex.starter.action;

import android.util.Log;

import ru.rallerel.util.CommonUtils;

public class Action
{
    public Action()
    {
    }

    public Action(ActionType type, String value)
    {
        this.type = type;
        this.value = value;
    }

    public ActionType type;
    public String value;
    protected Integer actionId;

    /**
     * actionId is not compared; the types must be the same constant and the values equal or both
     * null.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof Action)
        {
            Action action = (Action)obj;
            return action.type == type && CommonUtils.equalsNullSafe(value, action.value);
        }
        return false;
    }

    /**
     * Splits at the first underscore, or at the second one for timer items, so the value may
     * itself contain underscores; input with no underscore throws.
     */
    public static Action parseAction(String value)
    {
        int pos = value.indexOf('_');
        if (pos >= 0)
        {
            String itemType = value.substring(0, pos);
            Action action;
            // A timer item needs a second underscore and a valid InfoType name, or parsing throws.
            if (itemType.equals("null"))
            {
                int pos2 = value.indexOf('_', pos + 1);
                if (pos2 >= 0)
                {
                    action = new TimerItem(null, null);
                    try
                    {
                        ((TimerItem)action).group = InfoType.valueOf(value.substring(pos + 1, pos2));
                        pos = pos2;
                    } catch (Exception ex) {
                        throw new IllegalArgumentException("Incorrect format of information item - " + value, ex);
                    }
                } else
                {
                    throw new IllegalArgumentException("Incorrect format of information item - " + value);
                }
            } else
            {
                action = new Action(ActionType.NoAction, null);
                try
                {
                    action.type = ActionType.valueOf(itemType);
                } catch (Exception ex) {
                    // An unknown type is logged rather than thrown, and yields NoAction with a
                    // null value.
                    Log.i("TimeStarterLog", "Incorrect format of action value - " + value, ex);
                    return action;
                }
            }
            action.value = value.substring(pos + 1);
            if ("null".equals(action.value))
            {
                action.value = null;
            }
            return action;
        }
        throw new IllegalArgumentException("Incorrect format of action value - " + value);
    }

    public static String formatAction(Action action)
    {
        if (action instanceof TimerItem)
        {
            return "null_" + ((TimerItem)action).group + "_" + action.value;
        }
        return action.type + "_" + action.value;
    }
}
