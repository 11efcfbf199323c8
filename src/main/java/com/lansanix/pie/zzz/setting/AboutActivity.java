/*
 * Shows the about screen. It has a toolbar whose back arrow finishes the activity and a version
 * line built by formatting the version name into a string resource. It also has an underlined rule
 * link that opens the legal screen through LegalActivity's companion.
 */
package com.lansanix.pie.zzz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.util.DeviceUtils;
import com.lansanix.pie.zzz.BaseActivity;

public class AboutActivity extends BaseActivity {
    private TextView ruleText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(R.string.setting_about_pie);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.about_version_number)).setText(String.format(getString(R.string.current_version), DeviceUtils.getVersionName()));
        this.ruleText = (TextView) findViewById(R.id.about_rule);
        this.ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LegalActivity.Companion.into(AboutActivity.this);
            }
        });
        // Runs after ruleText is assigned, because it reads and updates that view's paint flags.
        underlineRule();
    }

    // 8 is the underline paint flag
    private void underlineRule() {
        // ORing keeps whatever paint flags the view already has and only adds underlining.
        this.ruleText.setPaintFlags(this.ruleText.getPaintFlags() | 8);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}
