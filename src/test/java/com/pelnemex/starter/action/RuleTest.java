package com.pelnemex.starter.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.alarm.ConditionMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RuleTest {

    private static ItemHolder comparison(InfoType group, Comparison callback, Object payload) {
        ItemHolder item = new ItemHolder();
        item.group = group;
        item.callback = callback;
        item.payload = payload;
        return item;
    }

    @Test
    public void orSeparatedComparisonsAndActionsSurviveStorage() {
        Rule rule = new Rule(null);
        rule.priority = 1;
        rule.name = "night";
        rule.enabled = true;
        rule.comparisons.add(comparison(InfoType.BatteryLevel, Comparison.Less, 20L));
        rule.comparisons.add(null);
        rule.comparisons.add(comparison(InfoType.TimeHours24, Comparison.More, 22L));
        rule.trueActions.add(new Action(ActionType.Vibrate, "100"));
        rule.falseActions.add(new Action(ActionType.SpeakTime, null));

        List parsed = Rule.splitRules(Rule.joinRules(Arrays.asList(rule, rule)));

        assertEquals(2, parsed.size());
        Rule back = (Rule) parsed.get(1);
        assertEquals("night", back.name);
        assertEquals(3, back.comparisons.size());
        assertNull(back.comparisons.get(1));
        ItemHolder last = (ItemHolder) back.comparisons.get(2);
        assertEquals(InfoType.TimeHours24, last.group);
        assertEquals(Comparison.More, last.callback);
        assertEquals(22L, last.payload);
        assertEquals(rule.trueActions, back.trueActions);
        assertEquals(rule.falseActions, back.falseActions);
    }

    @Test
    public void textPayloadNullIsNotReadAsOrSeparator() {
        Rule rule = new Rule(null);
        rule.priority = 1;
        rule.name = "gsm";
        rule.enabled = true;
        rule.comparisons.add(comparison(InfoType.GsmServiceState, Comparison.Equal, "null"));
        rule.comparisons.add(comparison(InfoType.BatteryLevel, Comparison.Less, 20L));

        Rule back = (Rule) Rule.splitRules(Rule.joinRules(Arrays.asList(rule))).get(0);

        assertEquals(2, back.comparisons.size());
        ItemHolder first = (ItemHolder) back.comparisons.get(0);
        assertNotNull("the text payload \"null\" was read as an OR separator", first);
        assertEquals(InfoType.GsmServiceState, first.group);
        assertEquals("null", first.payload);
        ItemHolder second = (ItemHolder) back.comparisons.get(1);
        assertEquals(InfoType.BatteryLevel, second.group);
        assertEquals(Comparison.Less, second.callback);
        assertEquals(20L, second.payload);
    }

    @Test
    public void emptyTextPayloadAndSeparatorsInANameSurviveStorage() {
        Rule rule = new Rule(null);
        rule.priority = 1;
        // the rule and field separators and the escape character themselves
        rule.name = "a\u0000b\u0001c\u0002";
        rule.enabled = true;
        rule.comparisons.add(comparison(InfoType.GsmServiceState, Comparison.Equal, ""));
        rule.trueActions.add(new Action(ActionType.Vibrate, "100"));

        Rule back = (Rule) Rule.splitRules(Rule.joinRules(Arrays.asList(rule, rule))).get(1);

        assertEquals("a\u0000b\u0001c\u0002", back.name);
        assertEquals("", ((ItemHolder) back.comparisons.get(0)).payload);
        assertEquals(rule.trueActions, back.trueActions);
    }

    @Test
    public void modByZeroIsFalse() {
        StartedApplication.get();
        Rule rule = new Rule(null);
        ItemHolder steps = comparison(InfoType.StepsTotal, Comparison.Mod, 0L);
        steps.active = true;
        rule.comparisons.add(steps);

        assertEquals(Boolean.FALSE, ConditionMonitor.evaluateCondition(rule));
    }
}
