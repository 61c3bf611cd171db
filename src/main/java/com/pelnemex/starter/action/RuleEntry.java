/*
 * Stores rule entries as a StringListCodec list of pairs: the entry's own serialized text,
 * followed by its Rule string. The rule field is excluded from entry serialization and is stored
 * as the second item of each pair. A null value parses to an empty list.
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.config.NotSerialized;
import com.pelnemex.starter.config.StringListCodec;

import java.util.ArrayList;
import java.util.List;

public class RuleEntry extends CountTimer {
    public int order;
    @NotSerialized
    public Rule rule;

    public RuleEntry()
    {
    }

    public RuleEntry(CountMode mode)
    {
        this.mode = mode;
    }

    public static List parseRules(String value)
    {
        List result = new ArrayList();
        if (value != null)
        {
            List items = StringListCodec.parseList(value);
            // Steps two items at a time, so the list must hold an even count.
            for (int i = 0; i < items.size(); i+=2)
            {
                RuleEntry entry = new RuleEntry();
                entry.deserialize((String)items.get(i));
                entry.rule = new Rule((String)items.get(i + 1));
                result.add(entry);
            }
        }
        return result;
    }

    public static String formatRules(List rules)
    {
        StringListCodec codec = new StringListCodec();
        for (RuleEntry entry : (List<RuleEntry>)rules)
        {
            codec.append(entry.toString());
            codec.append(entry.rule.toString());
        }
        return codec.build();
    }
}
