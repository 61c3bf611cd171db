/*
 * Collects the actions entered on the lock screen and compares them with the code from
 * Application.instance.getActions(). Each input bumps a counter. A wrong or incomplete entry posts
 * a DelayedVerify, which clears the input only if the counter is unchanged, so each new input
 * restarts the reset wait. getRecentIcons turns the latest input into drawable ids.
 */
package com.pelnemex.starter;

import android.view.View;

import com.pelnemex.starter.action.ActionValue;
import com.pelnemex.starter.action.GroupedItem;
import com.pelnemex.starter.activity.ThemedActivity;
import com.pelnemex.starter.activity.LockCodeActivity;
import com.pelnemex.starter.activity.LockScreen;

import java.util.ArrayList;
import java.util.List;

public class LockCodeTracker
{
    private LockScreen lockScreen;
    private View view;
    private List entered = new ArrayList();
    /**
     * Never reset; it tags each DelayedVerify so that older tasks become stale.
     */
    private int inputCount;

    public LockCodeTracker(LockScreen lockScreen, View view)
    {
        this.lockScreen = lockScreen;
        this.view = view;
    }

    public void clearEntered()
    {
        entered.clear();
    }

    /**
     * Returns false when no code is set or the input matches it element by element; otherwise
     * schedules a reset and returns true.
     */
    public boolean addAndCheck(ActionValue action)
    {
        inputCount++;
        entered.add(action);
        ActionValue[] actions = Application.instance.getActions();
        if (actions != null && actions.length != 0)
        {
            // Only an input of exactly the code's length is compared; shorter or longer input
            // keeps growing until a reset clears it.
            if (actions.length == entered.size())
            {
                int i;
                for (i = 0; i < entered.size() && i < actions.length; i++)
                {
                    if (!((ActionValue)entered.get(i)).equals(actions[i]))
                    {
                        return scheduleVerify();
                    }
                }
                if (i < entered.size())
                {
                    return scheduleVerify();
                }
                // On a full match nothing is scheduled and the entered list is kept.
                return false;
            } else
            {
                return scheduleVerify();
            }
        } else
        {
            return false;
        }
    }

    // Resets the entered code after 2 seconds unless another input arrives meanwhile
    private boolean scheduleVerify()
    {
        view.postDelayed(new DelayedVerify(this, inputCount), 2000L);
        return true;
    }

    void verifyIfCurrent(int tryCount)
    {
        // Example: inputs 1 and 2 post tasks tagged 1 and 2; task 1 finds inputCount 2 and does
        // nothing, and task 2 clears.
        if (inputCount == tryCount)
        {
            clearEntered();
            lockScreen.removeStaleViews();
        }
    }

    /**
     * Adds one icon for each of the last five entries, followed by a group marker when quadrants
     * or sectors are enabled and the action is a GroupedItem with a positive group.
     */
    public int[] getRecentIcons()
    {
        List icons = new ArrayList();
        int size = entered.size();
        // With 7 entries start is 2, so indexes 2 to 6 are used.
        int start = Math.max(size - 5, 0);
        for (int i = start; i < size; i++)
        {
            int group = 0;
            ActionValue action = (ActionValue)entered.get(i);
            icons.add(LockCodeActivity.getIconResource(action));
            if (action instanceof GroupedItem)
            {
                group = ((GroupedItem)action).group;
            }
            if (Application.instance.settings.isUseQuadrantsOrSectors() && group > 0)
            {
                // Dark mode uses sector drawables and light mode uses quadrant ones; any group
                // above 3 gets the fourth marker.
                if (ThemedActivity.isEffectiveDarkMode())
                {
                    if (group == 1)
                    {
                        icons.add(R.drawable.sector1);
                    } else if (group == 2)
                    {
                        icons.add(R.drawable.sector2);
                    } else if (group == 3)
                    {
                        icons.add(R.drawable.sector3);
                    } else
                    {
                        icons.add(R.drawable.sector4);
                    }
                } else
                {
                    if (group == 1)
                    {
                        icons.add(R.drawable.quadrant1);
                    } else if (group == 2)
                    {
                        icons.add(R.drawable.quadrant2);
                    } else if (group == 3)
                    {
                        icons.add(R.drawable.quadrant3);
                    } else
                    {
                        icons.add(R.drawable.quadrant4);
                    }
                }
            }
        }
        int[] result = new int[icons.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = (Integer)icons.get(i);
        }
        return result;
    }
}
