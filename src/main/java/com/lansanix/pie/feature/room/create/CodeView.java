/*
 * A four-digit numeric password field: the constructor hides the typed digits and caps the length,
 * and callers check isCodeComplete before reading getCode.
 */
package com.lansanix.pie.feature.room.create;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/** The private room's 4-digit password entry. */
public class CodeView extends EditText {
    private static final int LENGTH = 4;

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
    }

    public boolean isCodeComplete() {
        // Testing for exact equality is enough because the length filter set in the constructor
        // never lets the text grow past four characters.
        return getText().length() == LENGTH;
    }

    public String getCode() {
        return getText().toString();
    }
}
