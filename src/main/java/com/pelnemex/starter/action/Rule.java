package com.pelnemex.starter.action;

import android.os.Build;

import com.pelnemex.starter.activity.ThemedActivity;

import java.util.ArrayList;
import java.util.List;

public class Rule
{
    private static final char ruleSeparator = Build.VERSION.SDK_INT >= 16 ? '\u0000' : '\n';
    private static final char fieldSeparator = Build.VERSION.SDK_INT >= 16 ? '\u0001' : '\t';
    private static final char escapeChar = Build.VERSION.SDK_INT >= 16 ? '\u0002' : '\\';
    public Integer priority;
    public boolean enabled;
    public String name;
    public List comparisons = new ArrayList();
    public List trueActions = new ArrayList();
    public List falseActions = new ArrayList();

    public Rule(String value)
    {
        if  (value != null)
        {
            List fields = splitEscaped(fieldSeparator, value);
            ItemHolder item = null;
            RuleState state = RuleState.BeforeComparisons;
            int skip = 0;
            for (int i = 0; i < fields.size(); i++)
            {
                if (i == 0)
                {
                    priority = Integer.parseInt((String)fields.get(i));
                } else if (i == 1)
                {
                    name = "null".equals(fields.get(i)) ? null : (String)fields.get(i);
                } else  if (i == 2)
                {
                    enabled = Boolean.parseBoolean((String)fields.get(i));
                } else {
                    switch (state) {
                        case BeforeComparisons:
                            skip = Integer.parseInt((String) fields.get(i));
                            if (skip > 0) {
                                state = RuleState.Comparisons;
                            } else {
                                state = RuleState.BeforeTrueActions;
                            }
                            break;
                        case Comparisons:
                            if (item == null && "null".equals(fields.get(i))) {
                                // A null comparison is the OR between two AND blocks and takes
                                // one field.
                                item = null;
                                comparisons.add(item);
                                if (--skip == 0) {
                                    state = RuleState.BeforeTrueActions;
                                }
                            } else if (item == null) {
                                item = new ItemHolder();
                                item.active = Boolean.parseBoolean((String) fields.get(i));
                            } else if (item.group == null) {
                                item.group = InfoType.valueOf((String) fields.get(i));
                            } else if (item.callback == null) {
                                item.callback = Comparison.valueOf((String) fields.get(i));
                            } else {
                                // An empty text payload has no first character and stays text.
                                char firstDigit = ((String) fields.get(i)).length() == 0 ? ' ' : ((String) fields.get(i)).charAt(0);
                                if (Character.isDigit(firstDigit) || firstDigit == '-') {
                                    try {
                                        double doubleValue = Double.parseDouble(ThemedActivity.normalizeDecimal((String) fields.get(i)));
                                        if (doubleValue == (long) doubleValue) {
                                            item.payload = (long) doubleValue;
                                        } else {
                                            item.payload = doubleValue;
                                        }
                                    } catch (NumberFormatException e) {
                                        item.payload = fields.get(i);
                                    }
                                } else {
                                    if ("true".equals(fields.get(i))) {
                                        item.payload = true;
                                    } else if ("false".equals(fields.get(i))) {
                                        item.payload = false;
                                    } else {
                                        item.payload = fields.get(i);
                                    }
                                }
                                skip--;
                                if (skip == 0) {
                                    state = RuleState.BeforeTrueActions;
                                }
                                comparisons.add(item);
                                item = null;
                            }
                            break;
                        case BeforeTrueActions:
                            skip = Integer.parseInt((String) fields.get(i));
                            if (skip > 0) {
                                state = RuleState.TrueActions;
                            } else {
                                state = RuleState.BeforeFalseActions;
                            }
                            break;
                        case TrueActions:
                            skip = addAction(skip, (String) fields.get(i), trueActions);
                            if (skip == 0) {
                                state = RuleState.BeforeFalseActions;
                            }
                            break;
                        case BeforeFalseActions:
                            skip = Integer.parseInt((String) fields.get(i));
                            if (skip > 0) {
                                state = RuleState.FalseActions;
                            } else {
                                return;
                            }
                            break;
                        case FalseActions:
                            skip = addAction(skip, (String) fields.get(i), falseActions);
                            if (skip == 0) {
                                return;
                            }
                            break;
                    }
                }
            }
        }
    }

    public static String joinRules(List rules)
    {
        if (rules == null || rules.size() == 0)
        {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rules.size(); i++)
        {
            Rule rule = (Rule)rules.get(i);
            if (i > 0)
            {
                sb.append(ruleSeparator);
            }
            rule.appendTo(sb);
        }

        return sb.toString();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        appendTo(sb);
        return sb.toString();
    }

    private void appendTo(StringBuilder sb)
    {
        sb.append(priority).append(fieldSeparator);
        appendEscaped(name, sb);
        sb.append(fieldSeparator)
                .append(enabled).append(fieldSeparator).append(comparisons.size());
        for (int i = 0; i < comparisons.size(); i++)
        {
            ItemHolder item = (ItemHolder)comparisons.get(i);
            sb.append(fieldSeparator);
            if (item == null)
            {
                sb.append(item);
            } else
            {
                sb.append(item.active).append(fieldSeparator).append(item.group).append(fieldSeparator).append(item.callback)
                        .append(fieldSeparator);
                appendEscaped("" + item.payload, sb);
            }
        }
        appendActions(sb, trueActions);
        appendActions(sb, falseActions);
    }

    public static List splitRules(String value)
    {
        if (value != null)
        {
            List ruleList = splitEscaped(ruleSeparator, value);
            List result = new ArrayList(ruleList.size());
            for (int i = 0; i < ruleList.size(); i++)
            {
                result.add(new Rule((String)ruleList.get(i)));
            }
            return result;
        } else
        {
            return new ArrayList();
        }
    }

    private static int addAction(int current, String value, List actions)
    {
        actions.add(Action.parseAction(value));
        return --current;
    }

    private static void appendActions(StringBuilder sb, List actions)
    {
        sb.append(fieldSeparator).append(actions.size());
        for (int i = 0; i < actions.size(); i++)
        {
            Action action = (Action)actions.get(i);
            sb.append(fieldSeparator);
            appendEscaped(Action.formatAction(action), sb);
        }
    }

    // Separator and escape characters inside a value are each preceded by the escape character
    private static void appendEscaped(String value, StringBuilder sb)
    {
        if (value == null)
        {
            sb.append("null");
        } else
        {
            for (int i = 0; i < value.length(); i++)
            {
                char ch = value.charAt(i);
                if (ch == fieldSeparator || ch == ruleSeparator || ch == escapeChar)
                {
                    sb.append(escapeChar);
                }
                sb.append(ch);
            }
        }
    }

    // A separator ends a part, so a part may be empty; an escaped character stands for itself.
    // The rule level unescapes only its own separator and keeps the other escapes for the fields.
    private static List splitEscaped(char separator, String value) {
        List result = new ArrayList();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == escapeChar && i + 1 < value.length()) {
                ch = value.charAt(++i);
                if (ch != separator && separator != fieldSeparator) {
                    sb.append(escapeChar);
                }
                sb.append(ch);
            } else if (ch == separator) {
                result.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(ch);
            }
        }
        if (sb.length() > 0) {
            result.add(sb.toString());
        }
        return result;
    }
}
