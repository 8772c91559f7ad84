/*
 * Checks DateUtil against fixed dates and against the clock: a parse and format round trip, a
 * fallback to the current time on bad input beside a variant that throws instead, reading a
 * month's last day without moving the calendar, an inclusive range check on now, and which birth
 * date strings pass.
 */
package com.fe.calroro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Date parsing, formatting and range rules.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void parsesAndFormatsAndFallsBackToNow() throws Exception {
        Calendar cal = DateUtil.parseToCalendar("2024/02/10", "yyyy/MM/dd");
        assertEquals("20240210", DateUtil.formatDate(cal.getTime(), "yyyyMMdd"));
        assertEquals("", DateUtil.formatDate(null, "yyyyMMdd"));

        // Taken before the parse, so a fallback to the current time can only give a time at or
        // after it.
        long before = System.currentTimeMillis();
        assertTrue(DateUtil.parseToCalendar("not a date", "yyyy/MM/dd").getTimeInMillis() >= before);
        try {
            DateUtil.parseToCalendarOrThrow("not a date", "yyyy/MM/dd");
            // An AssertionError is not a ParseException, so it escapes the catch below when
            // nothing was thrown.
            throw new AssertionError("a bad date must throw");
        } catch (java.text.ParseException expected) {
        }
    }

    @Test
    public void lastDayOfMonthLeavesTheCalendarAlone() {
        Calendar feb = DateUtil.parseToCalendar("2024/02/10", "yyyy/MM/dd");
        // 2024 is a leap year, so February ends on the 29th; the next check proves feb still sits
        // on day 10 afterwards.
        assertEquals(29, DateUtil.getLastDayOfMonth(feb));
        assertEquals(10, feb.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void todayIsInRangeWithBothBoundsInclusive() {
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = DateUtil.addDays(Calendar.getInstance(), 1);
        Calendar yesterday = DateUtil.addDays(Calendar.getInstance(), -1);

        assertTrue(DateUtil.isCurrentInRange(today, today));
        assertTrue(DateUtil.isCurrentInRange(yesterday, tomorrow));
        assertFalse(DateUtil.isCurrentInRange(tomorrow, tomorrow));
    }

    @Test
    public void birthDatesMustBePastAndWithin120Years() {
        assertTrue(DateUtil.isValidDateString("1990-05-20"));
        assertFalse(DateUtil.isValidDateString("1990/5"));
        assertFalse(DateUtil.isValidDateString((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-01-01"));
        assertFalse(DateUtil.isValidDateString("1850-01-01"));
    }
}
