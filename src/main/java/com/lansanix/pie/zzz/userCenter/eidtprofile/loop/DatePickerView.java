/*
 * Extends the platform date picker so callers can read and write the date as a dash-separated
 * year-month-day string and restyle its three spinner wheels. Construction finds the day, month
 * and year NumberPicker children and stores them in pickers in that order, then records the screen
 * size. On Lollipop and later it finds them by framework id; on older versions it reads private
 * DatePicker fields by reflection. Each styling setter loops over pickers and writes private
 * NumberPicker fields by reflection, so it does nothing when the list is empty. Failed lookups are
 * printed and skipped.
 */
package com.lansanix.pie.zzz.userCenter.eidtprofile.loop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lansanix.pie.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerView extends DatePicker {

    /**
     * Screen width in pixels, captured once at construction; setPickerMargin derives every margin
     * from it.
     */
    private int widthPixels;
    private int heightPixels;
    private int widthDp;
    private int heightDp;

    /**
     * Holds the day, month and year pickers in that order when all three were found, and stays
     * empty otherwise.
     */
    private List<NumberPicker> pickers;

    public DatePickerView(Context context) {
        super(context);
        initPickers(context);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPickers(context);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPickers(context);
    }

    /**
     * int -> string，不足两位前面补0
     */
    private String formatTwoDigits(int digit) {
        // The width in "%02d" is a minimum, so 5 becomes "05" while a four-digit year keeps all
        // four digits.
        return String.format("%02d", digit);
    }

    /**
     * 获取日、月、年三个 NumberPicker，并记录屏幕尺寸
     */
    private void initPickers(Context context) {
        pickers = new ArrayList<>();

        View dayPicker = null, monthPicker = null, yearPicker = null;
        // getIdentifier returns 0 for an unknown name, so the views are looked up only when all
        // three framework ids exist; findViewById can still return null if the current layout has
        // no such child.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int dayPickerId = Resources.getSystem().getIdentifier("day", "id", "android");
            int monthPickerId = Resources.getSystem().getIdentifier("month", "id", "android");
            int yearPickerId = Resources.getSystem().getIdentifier("year", "id", "android");

            if (dayPickerId != 0 && monthPickerId != 0 && yearPickerId != 0) {
                dayPicker = findViewById(dayPickerId);
                monthPicker = findViewById(monthPickerId);
                yearPicker = findViewById(yearPickerId);
            }
        } else {
            Field mDaySpinnerField = null;
            Field mMonthSpinnerField = null;
            Field mYearSpinnerField = null;
            // The private spinner fields have different names before and after Ice Cream Sandwich,
            // so the names are chosen by API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    mDaySpinnerField = DatePicker.class.getDeclaredField("mDaySpinner");
                    mMonthSpinnerField = DatePicker.class.getDeclaredField("mMonthSpinner");
                    mYearSpinnerField = DatePicker.class.getDeclaredField("mYearSpinner");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mDaySpinnerField = DatePicker.class.getDeclaredField("mDayPicker");
                    mMonthSpinnerField = DatePicker.class.getDeclaredField("mMonthPicker");
                    mYearSpinnerField = DatePicker.class.getDeclaredField("mYearPicker");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
            // setAccessible is required before get can read the private fields; the fields are
            // read only when all three names resolved.
            if (mDaySpinnerField != null && mMonthSpinnerField != null && mYearSpinnerField != null) {
                mDaySpinnerField.setAccessible(true);
                mMonthSpinnerField.setAccessible(true);
                mYearSpinnerField.setAccessible(true);
                try {
                    dayPicker = (View) mDaySpinnerField.get(this);
                    monthPicker = (View) mMonthSpinnerField.get(this);
                    yearPicker = (View) mYearSpinnerField.get(this);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        // Requiring all three views, each a NumberPicker, keeps the list either complete or empty,
        // so the setters never style just some of the wheels.
        if (dayPicker != null && monthPicker != null && yearPicker != null) {
            if (dayPicker instanceof NumberPicker && monthPicker instanceof NumberPicker && yearPicker instanceof NumberPicker) {
                pickers.add((NumberPicker) dayPicker);
                pickers.add((NumberPicker) monthPicker);
                pickers.add((NumberPicker) yearPicker);
            }
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;

        float density = dm.density;
        int densityDpi = dm.densityDpi;

        // Dividing pixels by density converts to dp, truncated by the int cast; for example, 1080
        // px at density 3.0 gives 360 dp.
        widthDp = (int) (widthPixels / density);
        heightDp = (int) (heightPixels / density);
    }

    /**
     * getMonth is zero-based, so 1 is added; month index 0 with day 5 yields "-01-05" after the
     * year.
     */
    public String getDate() {
        StringBuffer sb = new StringBuffer();
        sb.append(formatTwoDigits(getYear()));
        int month = getMonth() + 1;
        sb.append("-").append(formatTwoDigits(month));
        sb.append("-").append(formatTwoDigits(getDayOfMonth()));
        return sb.toString();
    }

    /**
     * Expects exactly three dash-separated integers, year-month-day with a one-based month, which
     * is converted back to zero-based for updateDate. A part that is not an integer makes parseInt
     * throw NumberFormatException, which is not caught here.
     */
    public void setDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            String[] dateList = date.split("-");
            if (dateList.length == 3) {
                updateDate(Integer.parseInt(dateList[0]), Integer.parseInt(dateList[1]) - 1, Integer.parseInt(dateList[2]));
                return;
            }
        }
        // Null, empty or not exactly three parts falls back to the current date in the device's
        // default time zone.
        Calendar small = Calendar.getInstance();
        small.setTimeInMillis(System.currentTimeMillis());
        int day = small.get(Calendar.DAY_OF_MONTH);
        int month = small.get(Calendar.MONTH);
        updateDate(small.get(Calendar.YEAR), month, day);
    }

    /**
     * 设置底部和顶部边框线
     */
    public void setDividerColor(int color) {
        // Each picker's private divider drawable is replaced by a solid ColorDrawable of the given
        // color; lookup failures are printed and the loop moves on.
        for (int i = 0; i < pickers.size(); i++) {
            NumberPicker picker = pickers.get(i);
            try {
                Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                field.setAccessible(true);
                ColorDrawable colorDrawable = new ColorDrawable(color);
                field.set(picker, colorDrawable);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置各个选择器的边距（参数未使用，边距按屏幕宽度计算）
     */
    public void setPickerMargin(int padding) {
        for (int i = 0; i < pickers.size(); i++) {
            //weight=1 批量设置，后面单独设置
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            pickers.get(i).setLayoutParams(lp);
            // getLayoutParams returns the params just set, so the margin changes below edit that
            // same object.
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) pickers.get(i).getLayoutParams();
            // Margins depend on the position in the list; with a width of 1080, the month (index
            // 1) gets 154 left and 270 right, and the year gets 108 left and 154 right.
            if (i == 0) {
                lp2.setMargins(0, 0, 0, 0);
            } else if (i == 1) {
                int step = widthPixels / 7;
                int s2dp = widthPixels / 4;
                lp2.setMargins(step, 0, s2dp, 0);
            } else {
                int step2 = widthPixels / 10;
                int s2dp = widthPixels / 7;
                lp2.setMargins(step2, 0, s2dp, 0);
            }
            //setMarginStart 需要 API 17 及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int ms, me;
                if (i == 0) {
                    ms = 0;
                    me = widthPixels / 25;
                    lp2.setMarginStart(ms);
                    lp2.setMarginEnd(me);
                } else if (i == 1) {
                    ms = widthPixels / 7;
                    me = widthPixels / 4;
                    lp2.setMarginStart(ms);
                    lp2.setMarginEnd(me);
                } else {
                    ms = widthPixels / 10;
                    me = widthPixels / 7;
                    lp2.setMarginStart(ms);
                    lp2.setMarginEnd(me);
                }
            }
            // Setting the params again makes the picker request a new layout with the changed
            // margins.
            pickers.get(i).setLayoutParams(lp2);
        }
    }

    /**
     * 设置分割线的高度
     */
    public void setSelectHeight(int height) {
        // The height is written as given, with no unit conversion, into each picker's private
        // divider-height field.
        for (int i = 0; i < pickers.size(); i++) {
            NumberPicker picker = pickers.get(i);
            try {
                Field field = NumberPicker.class.getDeclaredField("mSelectionDividerHeight");
                field.setAccessible(true);
                field.set(picker, height);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置界面上显示的项数
     *
     * @param num 数字(3,5,7...)
     */
    public void setSelectNum(int num) {
        // Writes the visible item count, an index array of length num, a middle index of num / 2
        // (5 gives 2, 7 gives 3) and a fixed divider distance of 64. The four fields are set
        // together so the array length matches the count.
        for (int i = 0; i < pickers.size(); i++) {
            NumberPicker picker = pickers.get(i);
            try {
                Field field = NumberPicker.class.getDeclaredField("SELECTOR_WHEEL_ITEM_COUNT");
                Field field2 = NumberPicker.class.getDeclaredField("mSelectorIndices");
                Field field3 = NumberPicker.class.getDeclaredField("SELECTOR_MIDDLE_ITEM_INDEX");
                Field field4 = NumberPicker.class.getDeclaredField("mSelectionDividersDistance");
                field.setAccessible(true);
                field2.setAccessible(true);
                field3.setAccessible(true);
                field4.setAccessible(true);
                field.set(picker, num);
                field2.set(picker, new int[num]);
                field3.set(picker, num / 2);
                field4.set(picker, 64);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置选中项的textSize
     */
    public void setSelectTextSize(int textSize) {
        // A new Paint is built for each picker with anti-aliasing, centered fake-bold text, the
        // given size in pixels and a fixed app color. It then replaces that picker's private wheel
        // paint.
        for (int i = 0; i < pickers.size(); i++) {
            NumberPicker picker = pickers.get(i);
            try {
                Paint mSelectorWheelPaint = new Paint();
                mSelectorWheelPaint.setAntiAlias(true);
                mSelectorWheelPaint.setTextAlign(Paint.Align.CENTER);
                mSelectorWheelPaint.setTextSize(textSize);
                mSelectorWheelPaint.setFakeBoldText(true);
                mSelectorWheelPaint.setColor(getResources().getColor(R.color.color_black_181C20));

                Field field = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                field.setAccessible(true);
                field.set(picker, mSelectorWheelPaint);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
