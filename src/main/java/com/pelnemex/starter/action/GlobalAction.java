/*
 * Pairs a command with an Action, stored as "COMMAND action". The text is split at the first
 * space, so the action part may contain spaces. Text without a space throws IllegalStateException.
 */
package com.pelnemex.starter.action;

public class GlobalAction
{
    public com.pelnemex.starter.activity.GlobalAction command;
    public Action action;

    public GlobalAction(com.pelnemex.starter.activity.GlobalAction command, Action action)
    {
        this.command = command;
        this.action = action;
    }

    public GlobalAction(String value)
    {
        int pos = value.indexOf(' ');
        if (pos >= 0)
        {
            command = com.pelnemex.starter.activity.GlobalAction.valueOf(value.substring(0, pos));
            action = Action.parseAction(value.substring(pos + 1));
        } else
        {
            throw new IllegalStateException("Missed global action separator - " + value);
        }
    }

    @Override
    public String toString()
    {
        StringBuilder result = new StringBuilder();
        appendTo(result);
        return result.toString();
    }

    /**
     * Writes the same format the string constructor reads.
     */
    public void appendTo(StringBuilder result) {
        result.append(command).append(' ');
        result.append(Action.formatAction(action));
    }
}
