/*
 * Shows a LinearLayout badge with a user's age beside a sex icon, and tints its background to
 * match. Each constructor inflates layout_user_sex_age into the view. The two setters differ only
 * in taking the age as a number or as ready-made text.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanix.pie.R;

public class UserSexAgeView extends LinearLayout {

    ImageView sexImage;
    TextView ageText;
    LinearLayout container;

    public UserSexAgeView(Context context) {
        super(context);
        initView(context);
    }

    public UserSexAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserSexAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public UserSexAgeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void setSexAndAge(int sex, int age) {

        // String.valueOf is needed because a bare int passed to setText would be read as a string
        // resource id.
        ageText.setText(String.valueOf(age));

        // 2：女性
        if (sex == 2) {
            sexImage.setImageResource(R.drawable.ic_friends_item_female);
            container.setBackground(getContext().getResources().getDrawable(R.drawable.bg_usercenter_sex_female));
        } else {
            sexImage.setImageResource(R.drawable.ic_friends_item_male);
            container.setBackground(getContext().getResources().getDrawable(R.drawable.bg_usercenter_sex_male));
        }
    }

    public void setSexAndAgeText(int sex, String age){

        ageText.setText(age);

        // 2：女性
        if (sex == 2) {
            sexImage.setImageResource(R.drawable.ic_friends_item_female);
            container.setBackground(getContext().getResources().getDrawable(R.drawable.bg_usercenter_sex_female));
        } else {
            sexImage.setImageResource(R.drawable.ic_friends_item_male);
            container.setBackground(getContext().getResources().getDrawable(R.drawable.bg_usercenter_sex_male));
        }
    }

    /**
     * With this as the root, inflate attaches the layout and returns this view. So container is
     * the badge itself, and its background is what the setters change.
     */
    void initView(Context context) {
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_user_sex_age, this);
        ageText = (TextView) container.findViewById(R.id.text_user_sex_age_age);
        sexImage = (ImageView) container.findViewById(R.id.img_user_sex_age_sex);
    }
}
