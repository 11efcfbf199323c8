/*
 * Fills one tag: it sets the age text and picks a matching icon and background pair for the sex.
 */
package com.lansanix.pie.util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanix.pie.R;

/** The sex-and-age tag, as UserSexAgeView draws it: 2 is female, any other sex male. */
public class UserTagUtils {

    public static void showSexAndAge(LinearLayout container, ImageView sexView, int sex, TextView ageView, String age) {
        ageView.setText(age);
        // The icon and the container background are switched together, so a tag never mixes the
        // female and male styles.
        if (sex == 2) {
            sexView.setImageResource(R.drawable.ic_friends_item_female);
            container.setBackgroundResource(R.drawable.bg_usercenter_sex_female);
        } else {
            sexView.setImageResource(R.drawable.ic_friends_item_male);
            container.setBackgroundResource(R.drawable.bg_usercenter_sex_male);
        }
    }
}
