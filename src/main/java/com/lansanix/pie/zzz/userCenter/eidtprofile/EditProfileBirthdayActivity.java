/*
 * Lets the user pick a birthday on a date wheel and hands it back to the caller. The starting
 * timestamp comes from the launching Intent. updateDisplay turns a timestamp into the date, age
 * and zodiac labels, then re-initialises the picker with this activity as its change listener.
 * Each wheel change therefore flows through onDateChanged back into updateDisplay, and the done
 * button returns the last picked timestamp.
 */
package com.lansanix.pie.zzz.userCenter.eidtprofile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.userCenter.eidtprofile.loop.DatePickerView;

public class EditProfileBirthdayActivity extends BaseActivity implements DatePicker.OnDateChangedListener {
    private DatePickerView datePicker;
    private TextView birthdayText;
    private TextView constellationText;
    private TextView ageText;
    private TextView doneButton;

    /**
     * Picker start date used when no year can be read from the timestamp: 1 January 1995, with the
     * month 0-based as in DatePicker.
     */
    private int selectedYear = 1995;
    private int selectedMonth = 0;
    private int selectedDay = 1;
    /**
     * Set only in onDateChanged, so until the wheel moves it keeps its default of 0, and that is
     * what the done button returns.
     */
    private long selectedBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_birthday);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // 0 when the caller passed no birthday extra.
        long initialBirthday = intent.getLongExtra("USER_BIRTHDAY", 0);

        initViews();
        updateDisplay(initialBirthday);
        setupDoneListener();
    }

    private void updateDisplay(long timestamp) {
        // date
        String formattedDate = DateTimeHelper.formatDateDashed(timestamp);
        if (!TextUtils.isEmpty(formattedDate)) {
            int year = DateTimeHelper.getYear(timestamp);
            // A year of 0 leaves the previous selection in place, so the picker stays at the
            // default or the last date.
            if (year != 0) {
                selectedYear = year;
                // Converted to the 0-based month that DatePicker.init expects, e.g. May (5)
                // becomes 4.
                selectedMonth = DateTimeHelper.getMonth(timestamp) - 1;
                selectedDay = DateTimeHelper.getDay(timestamp);
            }
            birthdayText.setText(formattedDate);
        }
        // age
        int age = DateUtils.yearsBetween(System.currentTimeMillis(), timestamp);
        ageText.setText(age + "");

        // constellation
        int res = DateTimeHelper.getZodiacRes(timestamp);
        constellationText.setText(getResources().getString(res));
        // Passing this as the listener is what routes later wheel changes to onDateChanged.
        datePicker.init(selectedYear, selectedMonth, selectedDay, this);
    }

    private void initViews() {
        birthdayText = (TextView) findViewById(R.id.tv_user_birthday);
        constellationText = (TextView) findViewById(R.id.tv_user_constellation);
        ageText = (TextView) findViewById(R.id.tv_user_age);
        doneButton = (TextView) findViewById(R.id.birthday_done);
        datePicker = (DatePickerView) findViewById(R.id.birthday_datePicker);
        datePicker.setPickerMargin(0);
        datePicker.setSelectHeight(0);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setSelectNum(5);
    }

    private void setupDoneListener() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent();
                newIntent.putExtra("NEW_BIRTHDAY", selectedBirthday);
                setResult(2222, newIntent);
                finish();
            }
        });
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Builds a day/month/year string with monthOfYear turned back to 1-based, e.g. (1995, 4,
        // 9) gives "9/5/1995", then parses it to milliseconds.
        selectedBirthday = DateTimeHelper.parseDateToMillis(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
        updateDisplay(selectedBirthday);
    }
}
