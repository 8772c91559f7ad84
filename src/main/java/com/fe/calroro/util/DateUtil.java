/*
 * Parses date strings into Calendar or Date objects and formats dates back, using SimpleDateFormat
 * patterns that callers supply. It also does day arithmetic, checks whether today lies in a range,
 * finds the length of a month, and checks year.month.day strings. Most parse helpers log through
 * App and fall back to the current time instead of failing, while parseToCalendarOrThrow rethrows
 * parse errors. Each call builds its own SimpleDateFormat and Calendar, so calls share no state.
 */
package com.fe.calroro.util;

import android.text.TextUtils;

import com.fe.calroro.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final String TAG = DateUtil.class.getSimpleName();

    /**
     * Returns a calendar set to the parsed instant. On empty input, a null or bad pattern, or text
     * that cannot be parsed, the error is logged and the calendar keeps the current time, because
     * setTime is never reached.
     */
    public static Calendar parseToCalendar(String date, String formatStr) {
        Calendar returnCal = Calendar.getInstance();
        if (TextUtils.isEmpty(date)) {
            App.logError(TAG, "Illegal parameters from transferToCalendar().");
            return returnCal;
        }
        try {
            SimpleDateFormat sf = new SimpleDateFormat(formatStr, Locale.getDefault());
            Date d = sf.parse(date);
            returnCal.setTime(d);
        } catch (Exception e) {
            App.logError(TAG, "transferToCalendar(): " + e.getMessage());
        }

        return returnCal;
    }

    /**
     * Works like parseToCalendar, except that pattern and parse failures are logged and then
     * rethrown. Empty input still returns the current time without throwing.
     */
    public static Calendar parseToCalendarOrThrow(String date, String formatStr) throws Exception {
        Calendar returnCal = Calendar.getInstance();
        if (TextUtils.isEmpty(date)) {
            App.logError(TAG, "Illegal parameters from transferToCalendar().");
            return returnCal;
        }
        try {
            SimpleDateFormat sf = new SimpleDateFormat(formatStr, Locale.getDefault());
            Date d = sf.parse(date);
            returnCal.setTime(d);
        } catch (Exception e) {
            App.logError(TAG, "transferToCalendar(): " + e.getMessage());
            throw e;
        }

        return returnCal;
    }

    /**
     * Returns an empty string, not null, when date is null or the pattern is empty. The formatter
     * uses the default locale.
     */
    public static String formatDate(Date date, String formatStr) {
        String returnDate = "";

        if ((date != null) && (!TextUtils.isEmpty(formatStr))) {
            returnDate = new SimpleDateFormat(formatStr).format(date);
        } else {
            App.logError(TAG, "Illegal parameters from toDate().");
        }

        return returnDate;
    }

    /**
     * Falls back to now() for empty arguments or a ParseException. Only ParseException is caught,
     * so a malformed pattern throws IllegalArgumentException to the caller.
     */
    public static Date parseToDate(String strDate, String formatStr) {
        Date returnDate = now();

        if ((!TextUtils.isEmpty(strDate)) && (!TextUtils.isEmpty(formatStr))) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(formatStr);
                returnDate = format.parse(strDate);
            } catch (ParseException e) {
                App.logError(TAG, "transferToDate(): " + e.getMessage());
            }
        } else {
            App.logError(TAG, "Illegal parameters from transferToDate().");
        }

        return returnDate;
    }

    public static Date now() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Negative days move backwards, and month and year boundaries roll over through Calendar.add.
     */
    public static Date getDateAfterDays(int days) {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    /**
     * Changes the passed calendar itself and returns that same instance.
     */
    public static Calendar addDays(Calendar cal, int days) {
        cal.add(Calendar.DATE, days);
        return cal;
    }

    /**
     * Compares only year, month and day, so the time of day is ignored and both ends of the range
     * count as inside.
     */
    public static boolean isCurrentInRange(Calendar cal1, Calendar cal2) {
        boolean isInRange = true;
        final Calendar cal = Calendar.getInstance();

        final int dateNow  = cal.get(Calendar.DATE);
        final int monthNow = cal.get(Calendar.MONTH);
        final int yearNow  = cal.get(Calendar.YEAR);

        final int date1  = cal1.get(Calendar.DATE);
        final int month1 = cal1.get(Calendar.MONTH);
        final int year1  = cal1.get(Calendar.YEAR);

        final int date2  = cal2.get(Calendar.DATE);
        final int month2 = cal2.get(Calendar.MONTH);
        final int year2  = cal2.get(Calendar.YEAR);

        App.logInfo(TAG, "startYear: " + year1 + " currentYear: " + yearNow + " endYear: " + year2);
        App.logInfo(TAG, "startMonth: " + (month1 + 1) + " currentMonth: " + (monthNow + 1) + " endMonth : " + (month2 + 1));
        App.logInfo(TAG, "startDay: " + (date1 + 0) + " currentDay: " + (dateNow + 0) + " endDay: " + (date2 + 0));

        // Compare whole dates as yyyyMMdd-like numbers
        final int dayNumberNow = yearNow * 10000 + monthNow * 100 + dateNow;
        // Month is zero-based here, but months stay under 12 and days under 32, so the numbers
        // still sort by date. For example, a year Y, March (2) and day 15 give Y*10000 + 215.
        final int dayNumber1   = year1 * 10000 + month1 * 100 + date1;
        final int dayNumber2   = year2 * 10000 + month2 * 100 + date2;

        isInRange = dayNumber1 <= dayNumberNow && dayNumberNow <= dayNumber2;

        return isInRange;
    }

    /**
     * Works on a copy, so the caller's calendar is left untouched. For a calendar on 31 January,
     * adding a month clamps to the end of February, setting day 1 gives 1 February, and stepping
     * back one day lands on 31 January, so 31 is returned.
     */
    public static int getLastDayOfMonth(Calendar cal) {
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(cal.getTimeInMillis());

        endDate.add(Calendar.MONTH, 1);
        endDate.set(Calendar.DAY_OF_MONTH, 1);
        endDate.add(Calendar.DAY_OF_MONTH, -1);

        return endDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Accepts four digits, then two digit groups, each group preceded by any single character, for
     * example "1990/5/20". dataString must not be null.
     */
    public static boolean isValidDateString(String dataString){
        if(dataString.isEmpty() || !dataString.matches("[0-9][0-9][0-9][0-9].[0-9]+.[0-9]+")){
            return false;
        }
        // Any run of non-digits splits the string. A digit can also fill a '.' slot in the
        // pattern, so fewer than three parts may come out; the index error then lands in the catch
        // and returns false.
        String[] ary = dataString.split("[^0-9]+");
        // 時間驗證
        Calendar birthCal = Calendar.getInstance();
        try {
            birthCal.set(Calendar.YEAR, Integer.valueOf(ary[0]));
            birthCal.set(Calendar.MONTH, Integer.valueOf(ary[1]) - 1);
            birthCal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(ary[2]));
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }

        // birthCal keeps the current time of day and limitCal is created afterwards, so today's
        // date does not count as future. A future date fails, and so does a year more than 6*20 =
        // 120 years before the current year.
        Calendar limitCal = Calendar.getInstance();
        if(limitCal.before(birthCal) || (limitCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR)) >6*20){
            return false;
        }
        return true;
    }

}
