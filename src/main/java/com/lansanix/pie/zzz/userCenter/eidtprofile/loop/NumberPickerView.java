/*
 * Number picker that restyles its selector wheel by reflection each time a child view is added.
 * Every addView override calls super first and then applyStyle, which ignores the child and calls
 * initSelector(5). That call sets five visible items, a light gray divider one pixel thick and a
 * fixed divider distance of 64. Adding more children writes the same settings again, and
 * reflection failures are printed and ignored.
 */
package com.lansanix.pie.zzz.userCenter.eidtprofile.loop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.lansanix.pie.R;

import java.lang.reflect.Field;

public class NumberPickerView extends NumberPicker {


    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置界面上显示的项数及分割线样式
     *
     * @param num 数字(3,5,7...)
     */
    private void initSelector(int num) {
        // Sets the same four wheel fields as DatePickerView.setSelectNum, plus the divider
        // drawable and its height.
        try {
            Field field = NumberPicker.class.getDeclaredField("SELECTOR_WHEEL_ITEM_COUNT");
            Field field2 = NumberPicker.class.getDeclaredField("mSelectorIndices");
            Field field3 = NumberPicker.class.getDeclaredField("SELECTOR_MIDDLE_ITEM_INDEX");
            Field field4 = NumberPicker.class.getDeclaredField("mSelectionDividersDistance");
            Field field5 = NumberPicker.class.getDeclaredField("mSelectionDivider");
            Field field6 = NumberPicker.class.getDeclaredField("mSelectionDividerHeight");
            field6.setAccessible(true);
            field5.setAccessible(true);
            field.setAccessible(true);
            field2.setAccessible(true);
            field3.setAccessible(true);
            field4.setAccessible(true);
            field.set(this, num);
            field2.set(this, new int[num]);
            field3.set(this, num / 2);
            field4.set(this, 64);
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.color_lightgray_DEE2E6));
            field5.set(this, colorDrawable);
            field6.set(this, 1);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void applyStyle(View child) {
        // The child argument is not used; the count is always 5, so the middle index becomes 2.
        initSelector(5);
    }

    @Override
    public void addView(View child) {
        // The superclass adds the child first, and the style is applied only after that.
        super.addView(child);
        applyStyle(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        applyStyle(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        applyStyle(child);
    }
}
