/*
 * These helpers convert between ages and millisecond timestamps. yearsBetween formats both times
 * as yyyy-MM-dd in the default time zone and compares year, month and day to count whole years
 * from time to date. getBirthdayTimestamp subtracts an age from the current calendar year and
 * returns midnight of the sixth of June in that year.
 */
package com.lansanix.pie.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 计算当前年龄
     */
    public static int yearsBetween(long date, long time) {
        // Here time is the start, such as a birth, and date is the end.
        Date dateTime1 = new Date(time);
        Date dateTime2 = new Date(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime1_ymd = simpleDateFormat.format(dateTime1);
        String[] dateStr1 = dateTime1_ymd.split("-");
        int yearSrc = Integer.parseInt(dateStr1[0]);
        int monthSrc = Integer.parseInt(dateStr1[1]);
        int daySrc = Integer.parseInt(dateStr1[2]);
        String dateTime2_ymd = simpleDateFormat.format(dateTime2);
        String[] dateStr2 = dateTime2_ymd.split("-");
        int yearDest = Integer.parseInt(dateStr2[0]);
        int monthDest = Integer.parseInt(dateStr2[1]);
        int dayDest = Integer.parseInt(dateStr2[2]);
        // 开始计算
        // Whole years up to last year's birthday; the branches below add one once this year's has
        // passed.
        int yearInt = yearDest - yearSrc - 1;
        int monthInt = monthDest - monthSrc;
        int dayInt = dayDest - daySrc;
        // 默认等于现在时间和出生日期年月对比。
        if (yearInt >= 0) {
            if (yearInt == 0) { // 当前需判断月份
                if (monthInt < 0) {
                    return 0;
                } else if (monthInt == 0) { // 当月需判断天
                    if (dayInt < 0) {
                        return 0;
                    } else if (dayInt >= 0) { // 满一岁
                        return 1;
                    }
                } else if (monthInt > 0) { // 满一岁
                    return 1;
                }
            } else if (yearInt > 0) { // 至少有一岁，继续判断月份
                if (monthInt >= 0) {
                    if (monthInt == 0) { // 当月需判断天
                        if (dayInt >= 0) {
                            if (dayInt >= 0) {
                                return yearInt + 1;
                            }
                        }
                    } else if (monthInt > 0) {
                        return yearInt + 1;
                    }
                }
            }
            // This is reached when this year's anniversary has not come yet. For example, a birth
            // in month 5 day 10 and an end ten years later in month 5 day 9 give yearInt 9, month
            // 0 and day -1, so the result is 9.
            return yearInt;
        }
        // A birth this year, or a time later than date, gives 0.
        return 0;
    }

    /**
     * 通过年龄生成出生年月日时间戳
     */
    public static long getBirthdayTimestamp(String date){

        // A non-numeric age throws NumberFormatException here, outside the try.
        int newdate = Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(date);
        LogUtils2.logInfo("DBG===newdate==="+newdate);
        // Using a fixed mid-year day means the result only approximates a real birthday.
        String s = newdate+"-06-06";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt = format.parse(s);
            LogUtils2.logInfo("DBG===newdate==="+dt);
            LogUtils2.logInfo("DBG===newdate==="+dt.getTime());
            return dt.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns 0, the epoch.
            return 0 ;
        }
    }
}
