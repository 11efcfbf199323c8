/*
 * Static date and time helpers built on Calendar, SimpleDateFormat and TimeZone, working in the
 * device's default zone unless a method says otherwise. Most date formatters go through
 * formatMillis. The year, month and day getters re-parse the dd-MM-yyyy text from
 * formatDateDashed, and getZodiacRes passes those numbers into the cutoff-day table lookup.
 * getDateGroup sorts a moment into yesterday, today or other, and isNewTimeSegment builds on it.
 * The relative-time methods fill string resources fetched through PiE.Companion, so they depend on
 * it.
 */
package com.lansanix.pie.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeHelper {

    /**
     * Index 0..11 holds, for months 1..12, the first day of that month that already belongs to the
     * next sign. getZodiacSign compares the day against this value.
     */
    private static final int[] cutoffDays = {
            20, 19, 21, 20,
            21, 22, 23, 23,
            23, 24, 23, 22
    }; // 依次记录 1 月至 12 月的星座分界日，之后就是下一星座了

    /**
     * Has 13 entries, so signNameRes[month] for December (index 12) stays in bounds and wraps to
     * the same resource as index 0.
     */
    private static final int[] signNameRes = { // 顺延该顺序，可知道每个星座结束后的下一星座
            R.string.moxiezuo, R.string.shuipingzuo, R.string.shuangyuzuo, R.string.baiyangzuo, // 摩羯座 水瓶座 双鱼座 白羊座
            R.string.jinniuzuo, R.string.shuangzizuo, R.string.juxiezuo, R.string.shizizuo, // 金牛座 双子座 巨蟹座 狮子座
            R.string.chunvzuo, R.string.tianpingzuo, R.string.tianxiezuo, R.string.sheshouzuo, // 处女座 天秤座 天蝎座 射手座
            R.string.moxiezuo //摩羯座
    };

    /**
     * Expects month 1..12. A day before the month's cutoff returns signNameRes[month - 1],
     * otherwise signNameRes[month]. Example: month 3, day 20 meets cutoff 21 and gives index 2,
     * while day 25 gives index 3.
     */
    public static int getZodiacSign(int month, int day) {
        int i = month - 1;
        // Month 0 (a 0 timestamp in getZodiacRes) clamps the index to 0. Day 0 then returns
        // signNameRes[0], and any day of 20 or more also returns signNameRes[0], because month
        // itself is 0.
        if (i < 0) i = 0;

        int n = cutoffDays[i];
        if (day < n) return signNameRes[i];
        else return signNameRes[month];
    }

    // 昨天之前返回 2014，昨天返回 15，今天返回 6，之后返回 2014
    @SuppressLint("WrongConstant")
    public static int getDateGroup(Date date) {
        // Local midnight of today, yesterday and tomorrow bound the three buckets. Every
        // comparison below is made against these boundaries.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);

        Calendar tomrrow = Calendar.getInstance();
        tomrrow.add(Calendar.DAY_OF_MONTH, +1);
        tomrrow.set(Calendar.HOUR_OF_DAY, 0);
        tomrrow.set(Calendar.MINUTE, 0);
        tomrrow.set(Calendar.SECOND, 0);
        tomrrow.set(Calendar.MILLISECOND, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A date exactly at yesterday's midnight is not before it, so it lands in the yesterday
        // bucket. Anything from tomorrow's midnight onward falls through to the final return.
        if (calendar.before(yesterday)) {
            return 2014;
        } else {
            if (calendar.before(today)) {
                return 15;
            } else if (calendar.before(tomrrow)) {
                return 6;
            }
        }

        return 2014;
    }

    public static long parseDateToMillis(String birthday) {
        // Parses to local midnight in the default zone, so "05/03/1990" yields 5 March 1990 00:00
        // local. Unparseable text prints the stack trace and returns 0, so 0 also marks failure.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        try {
            Date date = format.parse(birthday);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Example: 3725 seconds gives minute 62 and hour 1, so the last branch yields "01:02:05",
     * while 125 gives "02:05". Inputs of 12 hours (43200 seconds) or more match no branch and
     * return null.
     */
    public static String formatDurationSeconds(int seconds) {
        String rs = null;
        if (seconds <= 0) {
            return "00:00";
        } else {
            long minute = seconds / 60;
            long hour = minute / 60;
            if (seconds < 60) {
                long second = seconds;
                rs = "00:" + padTwoDigits(second);
            } else if (minute < 60) {
                long second = seconds % 60;
                rs = padTwoDigits(minute) + ':' + padTwoDigits(second);
            } else if (hour < 12) {
                minute = minute % 60;
                long second = seconds % 60;
                rs = padTwoDigits(hour) + ':' + padTwoDigits(minute) + ':' + padTwoDigits(second);
            }
        }

        return rs;
    }

    @SuppressLint("StringFormatInvalid")
    public static String formatDateDashed(long timeStamp) {
        if(timeStamp == 0){
            return  "";
        }

        return formatMillis(timeStamp, "dd-MM-yyyy");
    }

    public static String formatRelativeTime(long targetMs, long nowMs) {
        // One Calendar is reused: the nowMs fields are read first, before
        // setTimeInMillis(targetMs) overwrites them.
        Calendar calendar = Calendar.getInstance();
        int now_year, now_month, now_day, now_hour, now_minute;
        int year, month, day, hour, minute;

        calendar.setTimeInMillis(nowMs);
        now_year = calendar.get(Calendar.YEAR);
        now_month = calendar.get(Calendar.MONTH);
        now_day = calendar.get(Calendar.DAY_OF_MONTH);
        now_hour = calendar.get(Calendar.HOUR_OF_DAY);
        // now_minute and minute hold DAY_OF_YEAR, which feeds the same-year day difference below.
        now_minute = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(targetMs);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.DAY_OF_YEAR);

        long days = 0;
        String rs = PiE.Companion.getResString(R.string.just_now);
        if (year == now_year && month == now_month && now_day == day) { //在同一天
            // On the same day only hour-of-day is compared, so 13:50 to 15:10 gives 2. A gap under
            // one hour, or a target later that day (a negative value), keeps just_now.
            days = now_hour - hour;
            if (days >= 1) {
                String hourTemplate = PiE.Companion.getResString(R.string.hours_ago);
                rs = String.format(Locale.US, hourTemplate, days);
            }
        } else if (year == now_year) { //在同一年
            // In the same year but on a different day, the day-of-year difference is used, e.g.
            // day 31 to day 33 gives 2, whatever the hours.
            days = now_minute - minute;
            String dayTemplate = PiE.Companion.getResString(R.string.days_ago);
            rs = String.format(Locale.US, dayTemplate, days);
        } else if (year < now_year) { //跨年度
            // For an earlier year the count is whole elapsed 24-hour periods. A target in a later
            // year than now matches no branch and returns just_now.
            days = (nowMs - targetMs) / (24 * 60 * 60 * 1000);
            String dayTemplate = PiE.Companion.getResString(R.string.days_ago);
            rs = String.format(Locale.US, dayTemplate, days);
        }

        return rs;
    }


    /**
     * star must be a format template whose single slot takes the HH:mm text shown for yesterday.
     */
    @SuppressLint("StringFormatInvalid")
    public static String formatSmartTime(long timeStamp, String star) {
        if(timeStamp == 0){
            return  "";
        }

        //判断是否为同一天或相差一天
        int ms_day = (int) ((timeStamp + TimeZone.getDefault().getOffset(timeStamp)) / (24 * 60 * 60 * 1000));
        // Adding the zone offset before integer division turns each instant into a local day
        // number. Equal numbers mean the same local date, and one less means yesterday. Example:
        // in UTC+8, 23:00 UTC is 07:00 local the next day, so it lands one number higher.
        int ms_now_day = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis())) / (24 * 60 * 60 * 1000));
        String flag;

        if (ms_day == ms_now_day) {
            flag = "HH:mm";
        } else if (ms_day + 1 == ms_now_day) {
            PiE.Companion.getPieContext();
            flag = formatMillis(timeStamp, "HH:mm");
            return String.format(Locale.US, star, flag);
        } else {
            // Any other day, future days included, shows the date. The year is added only when the
            // timestamp's year is before the current year.
            int msYear = getYear(timeStamp);
            int nowYear = getYear(System.currentTimeMillis());
            if (nowYear - msYear > 0) {
                flag = "HH:mm dd/MM/yyyy";
            } else {
                flag = "HH:mm dd/MM";
            }
        }

        flag = formatMillis(timeStamp, flag);

        return flag;
    }

    /**
     *  两个时间戳的日期分组不同，或 pre 比 cur 晚超过给定秒数时返回 true
     */
    public static boolean isNewTimeSegment(long pre, long cur, int timeDiffSecond) {
        // getDateGroup only separates yesterday and today from everything else. Two timestamps
        // from last week therefore share group 2014 and can be split only by the gap test.
        if (getDateGroup(new Date(pre)) != getDateGroup(new Date(cur))) {
            return true;
        }

        // Only a pre later than cur by more than the limit counts. When cur is after pre the
        // difference is negative, so this test never fires.
        if ((pre - cur) > timeDiffSecond * 1000) {
            return true;
        }

        return false;
    }


    public static boolean isSameDay(Long time1, Long time2) {
        // time2 of 0 returns false before any formatting, but time1 is not checked. The dates are
        // compared as yyyyMMdd strings in the default zone.
        if (time2 == 0) {
            return false;
        }
        Date date1 = new Date(time1);
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String date1str = simpleDate.format(date1);
        Date date2 = new Date(time2);
        String date2str = simpleDate.format(date2);
        if (date1str.equals(date2str)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Produces the same dd/MM/yyyy text, and the same empty string for 0, as formatDateSlash.
     */
    @SuppressLint("StringFormatInvalid")
    public static String formatDate(long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }

        return formatMillis(timeStamp, "dd/MM/yyyy");
    }


    /**
     * Sorts the elapsed time into the time_ago template. Up to one minute, and any negative span,
     * gives 1min. Then come whole minutes, whole hours, 1d or 2d, and 3d for three days or more.
     * Example: 90 minutes is 5,400,000 ms, which floors to 1h.
     */
    public static String formatTimeAgo(long timeFrom, long timeTo) {
        long between = (timeTo - timeFrom);

        if (between <= (60 * 1000)) {
            return String.format(Locale.US, PiE.Companion.getPieContext().getString(R.string.time_ago), "1min");
        }

        if (between < (60 * 60 * 1000) && between >= (60 * 1000)) {
            long timeLong = between / (60 * 1000);
            return String.format(Locale.US, PiE.Companion.getPieContext().getString(R.string.time_ago), timeLong + "min");
        }

        if (between >= (60 * 60 * 1000) && between < (24 * 60 * 60 * 1000)) {
            long timeLong = between / (60 * 60 * 1000);
            return String.format(Locale.US, PiE.Companion.getPieContext().getString(R.string.time_ago), timeLong + "h");
        }

        if (between >= (24 * 60 * 60 * 1000) && between < (3 * 24 * 60 * 60 * 1000)) {
            long timeLong = between / (24 * 60 * 60 * 1000);
            return String.format(Locale.US, PiE.Companion.getPieContext().getString(R.string.time_ago), timeLong + "d");
        }

        return String.format(Locale.US, PiE.Companion.getPieContext().getString(R.string.time_ago), "3d");
    }

    public static String formatMillis(long timestamp, String format) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // callers. The text uses the default zone and US locale symbols.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);

        return simpleDateFormat.format(new Date(timestamp));
    }

    /**
     * Reads characters 6..9 of the dd-MM-yyyy text, so "05-03-1990" gives 1990. A 0 timestamp
     * gives an empty string and thus 0.
     */
    public static int getYear(long timeStamp) {
        int year = 0;

        String msStr = formatDateDashed(timeStamp);
        if (!TextUtils.isEmpty(msStr)) {
            year = Integer.parseInt(msStr.substring(6, 10));
        }

        return year;
    }

    /**
     * Same as formatMillis, but it renders in GMT, so the text does not depend on the device zone.
     */
    public static String formatGmt(long timestamp, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(new Date(timestamp));
    }

    /**
     * Reads characters 3..4, so the month is 1-based (March gives 3), which is what getZodiacSign
     * expects. A 0 timestamp returns 0.
     */
    public static int getMonth(long timeStamp) {
        int month = 0;

        String msStr = formatDateDashed(timeStamp);
        if (!TextUtils.isEmpty(msStr)) {
            month = Integer.parseInt(msStr.substring(3, 5));
        }

        return month;
    }

    /**
     * Reads characters 0..1, so "05-03-1990" gives 5. A 0 timestamp returns 0.
     */
    public static int getDay(long timeStamp) {
        int day = 0;

        String msStr = formatDateDashed(timeStamp);
        if (!TextUtils.isEmpty(msStr)) {
            day = Integer.parseInt(msStr.substring(0, 2));
        }

        return day;
    }

    public static String formatDateSlash(long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }

        return formatMillis(timeStamp, "dd/MM/yyyy");
    }

    public static int getZodiacRes(long timeStamp) {
        return getZodiacSign(getMonth(timeStamp), getDay(timeStamp));
    }

    /**
     * Converts to whole seconds first and always returns three fields. Hours do not wrap, so 100
     * hours gives "100:00:00". Example: 3,725,000 ms is 3725 seconds, which gives "01:02:05".
     */
    public static String formatDurationHms(long millis) {
        String rs = null;
        if (millis <= 0) {
            return "00:00:00";
        } else {
            millis = millis / 1000;
            long minute = millis / 60;
            long hour = minute / 60;
            long ms = millis % 1000;
            if (millis < 60) {
                long second = millis;
                rs = "00:00:" + padTwoDigits(second);
            } else if (minute < 60) {
                long second = millis % 60;
                rs = "00:" + padTwoDigits(minute) + ':' + padTwoDigits(second);
            } else {
                minute = minute % 60;
                // Subtracting the whole hours and minutes leaves the same value as millis % 60.
                long second = millis - hour * 3600 - minute * 60;
                rs = padTwoDigits(hour) + ':' + padTwoDigits(minute) + ':' + padTwoDigits(second);
            }
        }

        return rs;
    }

    /**
     * Uses the same arithmetic as formatDurationHms, but the hour field appears only from one hour
     * up, so 125,000 ms gives "02:05".
     */
    public static String formatDurationClock(long millis) {
        String rs = null;
        if (millis <= 0) {
            return "00:00";
        } else {
            millis = millis / 1000;
            long minute = millis / 60;
            long hour = minute / 60;
            if (millis < 60) {
                long second = millis;
                rs = "00:" + padTwoDigits(second);
            } else if (minute < 60) {
                long second = millis % 60;
                rs = padTwoDigits(minute) + ':' + padTwoDigits(second);
            } else {
                minute = minute % 60;
                long second = millis - hour * 3600 - minute * 60;
                rs = padTwoDigits(hour) + ':' + padTwoDigits(minute) + ':' + padTwoDigits(second);
            }
        }

        return rs;
    }

    /**
     * Covers durations under one hour only. At 60 minutes or more no branch sets rs, so null is
     * returned.
     */
    public static String formatMinutesSeconds(long millis) {
        String rs = null;
        if (millis <= 0) {
            return "00:00";
        } else {
            millis = millis / 1000;
            long minute = millis / 60;
            if (millis < 60) {
                long second = millis;
                rs = "00:" + padTwoDigits(second);
            } else if (minute < 60) {
                long second = millis % 60;
                rs = padTwoDigits(minute) + ':' + padTwoDigits(second);
            }
        }

        return rs;
    }

    /**
     * Pads only 0..9 with a leading zero; 7 gives "07", while -3 and 12 print as they are.
     */
    public static String padTwoDigits(long i) {
        return (i >= 0 && i < 10) ? "0" + Long.toString(i) : "" + i;
    }

    public static String formatDurationWithDays(long millis) {
        String rs = null;
        // Splits off whole days and passes the rest to formatDurationHms. Example: 90,061,000 ms
        // is 1 day plus 3,661,000 ms, which gives "1day 01:01:01".
        long days = millis / (60 * 60 * 24 * 1000);
        millis = millis - days * (60 * 60 * 24 * 1000);
        rs = days + "day " + formatDurationHms(millis);

        return rs;
    }

    public static String formatDateTime(long millis) {
        Date date = new Date(millis);
        // No locale is passed here, so digits and symbols follow the device default locale, unlike
        // the other formatters in this class.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
