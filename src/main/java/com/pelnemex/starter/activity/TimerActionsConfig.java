/*
 * A holder grouping a timer's TimerAction list, its CountTimer settings and an enabled flag, all
 * public and mutable.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.action.CountTimer;

public class TimerActionsConfig { 
    public TimerAction[] actions;
    
    public CountTimer settings;
    
    public boolean enabled;
    
    public TimerActionsConfig(TimerAction[] a, CountTimer s, boolean e) {
        actions = a;
        settings = s;
        enabled = e;
    }        
}
