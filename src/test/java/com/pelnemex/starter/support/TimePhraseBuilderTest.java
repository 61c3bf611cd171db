package com.pelnemex.starter.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.StartedApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimePhraseBuilderTest {

    @Test
    public void storedPartsComeBackInOrderAndBuildTheSpokenTime() {
        Application app = StartedApplication.get();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            TimeWordId[] order = TimeWordId.values();
            boolean[] checked = new boolean[order.length];
            TimePhraseBuilder.decodePhrase(null, order, checked);
            assertEquals(TimeWordId.HourValue, order[0]);
            assertEquals(true, checked[3]);
            assertEquals(false, checked[4]);

            TimeWordId[] mine = {TimeWordId.WeekDay, TimeWordId.HourValue, TimeWordId.HourWord, TimeWordId.MinuteValue,
                    TimeWordId.Meridiem, TimeWordId.MinuteWord, TimeWordId.Month, TimeWordId.MonthDay};
            boolean[] spoken = {false, true, true, true, true, false, true, true};
            TimeWordId[] readOrder = new TimeWordId[mine.length];
            boolean[] readSpoken = new boolean[mine.length];
            TimePhraseBuilder.decodePhrase(TimePhraseBuilder.encodePhrase(mine, spoken), readOrder, readSpoken);
            assertArrayEquals(mine, readOrder);
            assertArrayEquals(spoken, readSpoken);

            TimeWordId[] parts = {TimeWordId.HourValue, TimeWordId.HourWord, TimeWordId.MinuteValue, TimeWordId.Meridiem,
                    TimeWordId.Month, TimeWordId.MonthDay};
            Calendar cal = Calendar.getInstance();
            cal.set(2024, Calendar.MARCH, 15, 0, 5);
            String hours = app.getString(R.string.hours);
            assertEquals("12 " + hours + " 5 AM March 15", TimePhraseBuilder.buildPhrase(cal, false, parts));
            cal.set(Calendar.HOUR_OF_DAY, 19);
            assertEquals("19 " + hours + " 5 March 15", TimePhraseBuilder.buildPhrase(cal, true, parts));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
