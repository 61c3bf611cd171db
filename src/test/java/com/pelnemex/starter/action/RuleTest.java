package com.pelnemex.starter.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
}
