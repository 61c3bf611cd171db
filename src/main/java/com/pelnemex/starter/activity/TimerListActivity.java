/*
 * Lists timers of one mode and lets the user add, edit, delete or pick one. The mode index and the
 * picked timer are static, so start or startForSelection must run before launch to set the mode
 * and clear the previous pick. In the first mode items are TimerConfig entries from the timer
 * notification data; in the others they are RuleEntry items from the conditional timers data whose
 * mode matches. Long clicks either return the item through the static field or open TimerActivity
 * or ConditionalTimerActivity, and a RESULT_OK from those editors reloads the list.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.CountMode;
import com.pelnemex.starter.action.CountTimer;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.action.RuleEntry;
import com.pelnemex.starter.action.TimerConfig;

import java.util.ArrayList;
import java.util.List;

public class TimerListActivity extends SelectableListActivity
{
    /**
     * Filled by loadTimers and returned as the list content by loadItems.
     */
    private List timers = new ArrayList();
    
    private boolean selectionOnly;

    /**
     * Shared by every instance; it indexes modeTitles and modeIcons and chooses the data source.
     */
    private static int modeIndex;
    /**
     * Set on a long click in selection mode and read by getSelectedTimer after this activity
     * finishes.
     */
    private static CountTimer selectedTimer;

    /**
     * Parallel to modeIcons: position n describes mode n.
     */
    private static final int modeTitles[] = {
            R.string.conditionalTimerOld,
            R.string.conditionalTimerCountUp,
            R.string.conditionalTimerCountDownInterval,
            R.string.conditionalTimerCountDownTillTime,
    };

    public static void startSelection(Activity parent, TargetSelectionCallback callback)
    {
        TargetSelectionActivity.start(
                getStringResource(R.string.conditionalTimers),
                modeIcons,
                modeTitles,
                parent,
                callback);
    }

    public static void start(Context context, int mode)
    {
        selectedTimer = null;
        
        modeIndex = mode;
        
        Intent flipper = new Intent(context, TimerListActivity.class);
        
        context.startActivity(flipper);
    }

    public static void startForSelection(Activity parent, int requestCode, int mode)
    {
        selectedTimer = null;
        
        modeIndex = mode;

        Intent flipper = new Intent(parent, TimerListActivity.class);
        
        flipper.putExtra("selectionOnlyExtra", true);
        
        parent.startActivityForResult(flipper, requestCode);
    }

    private static final int modeIcons[] = {
        R.drawable.timer,
        R.drawable.timer,
        R.drawable.timer,
        R.drawable.timer,
    };

    /**
     * Returns the static field; the intent data is not read.
     */
    public static CountTimer getSelectedTimer(Intent data)
    {
        return selectedTimer;
    }
    
    @Override
    protected void onItemRemoved(Object item)
    {
        deleteTimer((CountTimer)item);
    }
    
    @Override
    protected View createItemView(Object item)
    {
        return createTimerView((CountTimer)item);
    }
    
    @Override
    protected List loadItems()
    {
        return timers;
    }

    @Override
    protected void initContent()
    {
        final List timerItems = TimerConfig.parseList(Application.instance.settings.getTimerNotificationData());
        
        // A lone unnamed timer is labelled "1" and saved, so it can be found by name from then on.
        if ((timerItems.size() == 1) && (((TimerConfig)timerItems.get(0)).label == null))
        {
            ((TimerConfig)timerItems.get(0)).label = "1";
            
            final String timers = TimerConfig.joinList(timerItems);

            Application.instance.settings.setTimerNotificationData(timers);
        }

        final Intent intent = getIntent();
        
        selectionOnly = intent.getBooleanExtra("selectionOnlyExtra", false);

        if (selectionOnly)
        {
            setTitle(R.string.select_timer);
        }

        loadTimers();
        
        super.initContent();
    }
    
    private void loadTimers()
    {
        // Cleared first so a reload after an edit does not duplicate entries.
        timers.clear();

        if (modeTitles[modeIndex] == R.string.conditionalTimerOld)
        {
            for (Object o : TimerConfig.parseList(Application.instance.settings.getTimerNotificationData()))
            {
                timers.add(o);
            }
        }
        else if (modeTitles[modeIndex] == R.string.conditionalTimerCountUp)
        {
            addTimersOfType(CountMode.CountUp);
        }
        else if (modeTitles[modeIndex] == R.string.conditionalTimerCountDownInterval)
        {
            addTimersOfType(CountMode.CountDownInterval);
        }
        else if (modeTitles[modeIndex] == R.string.conditionalTimerCountDownTillTime)
        {
            addTimersOfType(CountMode.CountDownTillTime);
        }
    }
    
    /**
     * Adds every rule whose mode equals type, in stored order.
     */
    private void addTimersOfType(CountMode type)
    {
        for (RuleEntry rule : (List<RuleEntry>)RuleEntry.parseRules(Application.instance.settings.getConditionalTimersData()))
        {
            if (rule.mode == type)
            {   
                timers.add(rule);
            }
        }
    }

    /**
     * Builds the title and icon pair for the mode at value, which must be within modeTitles.
     */
    public static ItemContent isSelected(int value)
    {
        return new ItemContent(modeTitles[value], modeIcons[value]);
    }

    protected View createTimerView(CountTimer timer)
    {
        return createItemViewWithLongClick(
                R.drawable.timer,
                0,
                null,
                timer.label,
                0,
                null,
                0,
                0,
                this,
                new TimerListClickListener(this),
                new TimerListLongClickListener(this));
    }
    
    protected void deleteTimer(CountTimer timer)
    {
        List timers = getItems();
        
        // In the first mode the current items are copied into a new list and saved as the timer
        // data.
        if (modeTitles[modeIndex] == R.string.conditionalTimerOld)
        {
            List newList = new ArrayList();
            for (Object o : timers)
            {
                newList.add((TimerConfig)o);
            }
            timers = newList;
            Application.instance.settings.setTimerNotificationData(TimerConfig.joinList(timers));
            return;
        }
        
        List allRules = RuleEntry.parseRules(Application.instance.settings.getConditionalTimersData());
        
        for (int n = 0; n < allRules.size(); n++)
        {
            // Rules are matched by label; only the first matching rule is removed and saved.
            if (((RuleEntry)allRules.get(n)).label.equals(timer.label))
            {
                allRules.remove(n);
                
                Application.instance.settings.setConditionalTimersData(RuleEntry.formatRules(allRules));
                
                break;
            }
        }
    }

    
    void onItemLongClicked(View view)
    {
        CountTimer timer = (CountTimer)getItemForView(view);
        
        if (selectionOnly)
        {
            selectedTimer = timer;
            
            setResult(RESULT_OK);
            finish();
        }
        else if (modeTitles[modeIndex] == R.string.conditionalTimerOld)
        {
            // Request code 1 marks edits and 2 marks additions; onActivityResult reloads on
            // either.
            TimerActivity.start(timer.label, 1, this);
        }
        else if (modeTitles[modeIndex] == R.string.conditionalTimerCountUp)
        {
            ConditionalTimerActivity.start((RuleEntry)timer, 1, this);
        }
        else if (modeTitles[modeIndex] == R.string.conditionalTimerCountDownInterval)
        {
            ConditionalTimerActivity.start((RuleEntry)timer, 1, this);
        }
        else if (modeTitles[modeIndex] == R.string.conditionalTimerCountDownTillTime)
        {
            ConditionalTimerActivity.start((RuleEntry)timer, 1, this);
        }
    }

    @Override
    protected void onAddClicked()
    {
        if (modeTitles[modeIndex] == R.string.conditionalTimerOld)
        {
            TimerActivity.start(null, 2, this);
        }
        else if (modeTitles[modeIndex] == R.string.conditionalTimerCountUp)
        {
            ConditionalTimerActivity.start(CountMode.CountUp, 2, this);
        }
        else if (modeTitles[modeIndex] == R.string.conditionalTimerCountDownInterval)
        {
            ConditionalTimerActivity.start(CountMode.CountDownInterval, 2, this);
        }
        else if (modeTitles[modeIndex] == R.string.conditionalTimerCountDownTillTime)
        {
            ConditionalTimerActivity.start(CountMode.CountDownTillTime, 2, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            // Reloads from storage and then refreshes the views, so changes saved by either editor
            // appear.
            if (requestCode == 2 || requestCode == 1)
            {
                loadTimers();

                reloadItems();
            }
        }
    }

    @Override
    protected boolean allowsMultiSelect()
    {
        return false;
    }
    
    @Override
    protected boolean hasCancelButton()
    {
        return true;
    }
    
    @Override
    protected boolean hasSaveButton()
    {
        return false;
    }
    
    @Override
    protected void onSaveClicked()
    {
    }
}
