/*
 * Abstract base for counting timers, holding a target, label, value range and mode, with equality
 * based on those settings.
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.config.VersionedSerializer;
import ru.rallerel.util.CommonUtils;

public abstract class CountTimer extends VersionedSerializer {
    public Integer target;
    public String label;
    public int minValue;
    public int maxValue;
    public CountMode mode = CountMode.CountUp;

    /**
     * Accepts obj only if its class is this class or a subclass. It then compares label
     * null-safely, mode and both bounds. target is not compared, so timers that differ only in
     * target are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        if(!getClass().isAssignableFrom(obj.getClass()))
            return false;
        CountTimer other = (CountTimer) obj;
        return (CommonUtils.equalsNullSafe(label, other.label))
                && (mode == other.mode)
                && (maxValue == other.maxValue)
                && (minValue == other.minValue);
    }
}
