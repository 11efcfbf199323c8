/*
 * Lets the user choose a height and a weight on two wheel pickers and returns both to the caller.
 * onCreate reads the starting values from the Intent. setupPickers folds each value into the code
 * 0, 1 or 2 or keeps it as an in-range number. It fills each wheel with a none entry, a
 * below-range entry, the numbers and an above-range entry, then positions the wheel and the label.
 * The wheel listeners copy the picked label into the text views and flag whether it differs from
 * the start, which sets the enabled state of both confirm buttons. Either confirm button turns the
 * label text back into a code string or a number string.
 */
package com.lansanix.pie.zzz.userCenter.eidtprofile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.userCenter.eidtprofile.loop.NumberPickerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditProfileFigureActivity extends AppCompatActivity {
    private NumberPickerView heightPicker;
    private NumberPickerView weightPicker;
    private TextView heightText;
    private TextView weightText;
    private TextView doneButton;
    private TextView editRightButton;
    private List<String> heightOptions = new ArrayList<>();
    private List<String> weightOptions = new ArrayList<>();
    /**
     * Set by the wheel listeners; either flag being true enables both confirm buttons.
     */
    private boolean heightChanged = false;
    private boolean weightChanged = false;
    private int selectedHeight = 0;
    private int selectedWeight = 0;
    /**
     * Raw Intent value, which setupPickers overwrites with code 1 or 2 when it lies outside the
     * wheel's number range.
     */
    private int initialHeight;
    private int initialWeight;

    /**
     * Returns the first run of digits in text, or an empty string when there is none, e.g. "170"
     * gives "170".
     */
    public static String firstMatch(String text) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(text);

        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_figure);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        initialHeight = intent.getIntExtra("USER_HEIGHT", 0);
        initialWeight = intent.getIntExtra("USER_WEIGHT", 0);

        // Order matters: setupPickers needs the bound views, and setupListeners attaches to the
        // filled pickers.
        bindViews();
        setupPickers();
        setupListeners();
    }

    private void bindViews() {
        heightText = (TextView) findViewById(R.id.tv_user_height);
        weightText = (TextView) findViewById(R.id.tv_user_weight);
        doneButton = (TextView) findViewById(R.id.figure_done);
        editRightButton = (TextView) findViewById(R.id.tv_edit_userinfo_right);
        heightPicker = (NumberPickerView) findViewById(R.id.figure_height_loopView);
        weightPicker = (NumberPickerView) findViewById(R.id.figure_weight_loopView);
    }

    private void setupPickers() {
        // 0 means unset, 1 below the range, 2 above the range
        if (initialHeight > 200) {
            initialHeight = 2;
        } else if (initialHeight < 100 && initialHeight >= 3) {
            initialHeight = 1;
        }

        if (initialWeight > 100) {
            initialWeight = 2;
        } else if (initialWeight < 50 && initialWeight >= 3) {
            initialWeight = 1;
        }

        // Fills "100" to "200" and records the start height if it is one of them; otherwise
        // selectedHeight stays 0.
        for (int i = 100; i < 201; i++) {
            if (initialHeight == i) {
                selectedHeight = i;
            }
            heightOptions.add(i + "");
        }
        for (int i = 50; i < 101; i++) {
            if (initialWeight == i) {
                selectedWeight = i;
            }
            weightOptions.add(i + "");
        }
        // The two inserts at index 0 put the none entry first and "< 100" second, giving none, "<
        // 100", "100"…"200", "> 200": 104 entries, with height h at index h - 98.
        heightOptions.add(0, "< 100");
        heightOptions.add(0, getString(R.string.nothing));
        heightOptions.add("> 200");
        // Weight uses the same layout: none, "< 50", "50"…"100", "> 100", 54 entries in all, with
        // weight w at index w - 48.
        weightOptions.add(0, "< 50");
        weightOptions.add(0, getString(R.string.nothing));
        weightOptions.add("> 100");
        heightPicker.setDisplayedValues(heightOptions.toArray(new String[heightOptions.size()]));
        weightPicker.setDisplayedValues(weightOptions.toArray(new String[weightOptions.size()]));
        heightPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The wheel value is an index into heightOptions, from 0 to the last entry, and
        // setWrapSelectorWheel(false) stops it wrapping from one end to the other.
        heightPicker.setMinValue(0);
        heightPicker.setMaxValue(heightOptions.size() - 1);
        heightPicker.setWrapSelectorWheel(false);
        weightPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        weightPicker.setMinValue(0);
        weightPicker.setMaxValue(weightOptions.size() - 1);
        weightPicker.setWrapSelectorWheel(false);

        if (initialHeight == 0) {
            heightText.setText(getString(R.string.nothing));
            heightPicker.setValue(0);
        } else if (initialHeight == 1) {
            heightText.setText("< 100");
            heightPicker.setValue(1);
        } else if (initialHeight == 2) {
            heightText.setText("> 200");
            heightPicker.setValue(heightOptions.size() - 1);
        } else {
            heightText.setText(initialHeight + "");
            // E.g. 170 lands on index 72, which shows "170".
            heightPicker.setValue(selectedHeight - 98);
        }

        if (initialWeight == 0) {
            weightText.setText(getString(R.string.nothing));
            weightPicker.setValue(0);
        } else if (initialWeight == 1) {
            weightText.setText("< 50");
            weightPicker.setValue(1);
        } else if (initialWeight == 2) {
            weightText.setText("> 100");
            weightPicker.setValue(weightOptions.size() - 1);
        } else {
            weightText.setText(initialWeight + "");
            // E.g. 60 lands on index 12, which shows "60".
            weightPicker.setValue(selectedWeight - 48);
        }
    }

    private void setupListeners() {
        heightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                heightText.setText(heightOptions.get(newVal));
                // Compares the picked label with the start value as text, so returning to the
                // starting number, e.g. "170" against 170, clears the flag again.
                heightChanged = !heightOptions.get(newVal).equals(initialHeight + "");
                updateConfirmState();
            }
        });

        weightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                weightText.setText(weightOptions.get(newVal));
                weightChanged = !weightOptions.get(newVal).equals(initialWeight + "");
                updateConfirmState();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent();
                if (isValidNumber(heightText.getText().toString())) {
                    // "< 100" is sent as "1", "> 200" as "2" and a number as its digits, all as
                    // strings; a label with no digit adds no extra at all.
                    newIntent.putExtra("NEW_HEIGHT", heightText.getText().toString().contains("<") ? "1" : heightText.getText().toString().contains(">") ? "2" : firstMatch(heightText.getText().toString()));
                }
                if (isValidNumber(weightText.getText().toString())) {
                    newIntent.putExtra("NEW_WEIGHT", weightText.getText().toString().contains("<") ? "1" : weightText.getText().toString().contains(">") ? "2" : firstMatch(weightText.getText().toString()));
                }
                // Result 2222 is returned whether or not either extra was added.
                setResult(2222, newIntent);
                finish();
            }
        });

        editRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds exactly the same result as the done button.
                Intent newIntent = new Intent();
                if (isValidNumber(heightText.getText().toString())) {
                    newIntent.putExtra("NEW_HEIGHT", heightText.getText().toString().contains("<") ? "1" : heightText.getText().toString().contains(">") ? "2" : firstMatch(heightText.getText().toString()));
                }
                if (isValidNumber(weightText.getText().toString())) {
                    newIntent.putExtra("NEW_WEIGHT",
                            weightText.getText().toString().contains("<") ? "1" : weightText.getText().toString().contains(">") ? "2" : firstMatch(weightText.getText().toString()));
                }
                setResult(2222, newIntent);
                finish();
            }
        });
    }

    /**
     * When either value differs from its start, enables both confirm buttons and gives them the
     * accent colour; otherwise disables and greys them.
     */
    private void updateConfirmState() {
        if (heightChanged || weightChanged) {
            doneButton.setEnabled(true);
            editRightButton.setEnabled(true);
            doneButton.setTextColor(getResources().getColor(R.color.color_FFFF1973));
            editRightButton.setTextColor(getResources().getColor(R.color.color_FFFF1973));
        } else {
            doneButton.setEnabled(false);
            editRightButton.setEnabled(false);
            doneButton.setTextColor(getResources().getColor(R.color.black_26242323));
            editRightButton.setTextColor(getResources().getColor(R.color.black_26242323));
        }
    }

    /**
     * True when the text holds at least one digit anywhere, e.g. "< 50" passes.
     */
    public boolean isValidNumber(String number) {
        Pattern pattern = Pattern.compile(".*\\d.*");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }
}
