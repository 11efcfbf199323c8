package com.lansanix.pie.zzz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.WebViewActivity;

import java.util.HashMap;

public final class LegalActivity extends BaseActivity implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache;

    // Looks a view up by id once and caches it.
    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        Integer num = null;
        if (view != null) {
            num = Integer.valueOf(view.getId());
        }
        if (num != null && num.intValue() == R.id.cl_legal_about) {
            WebViewActivity.Companion companion = WebViewActivity.Companion;
            String string2 = getString(R.string.legal_about_us);
            Intrinsics.checkExpressionValueIsNotNull((Object) string2, "getString(R.string.legal_about_us)");
            companion.intoWithCustom(this, "file:///android_asset/legal/about_us.html", string2);
        } else if (num != null && num.intValue() == R.id.cl_legal_contact) {
            WebViewActivity.Companion companion2 = WebViewActivity.Companion;
            String string3 = getString(R.string.legal_contact);
            Intrinsics.checkExpressionValueIsNotNull((Object) string3, "getString(R.string.legal_contact)");
            companion2.intoWithCustom(this, "file:///android_asset/legal/contact_number.html", string3);
        } else if (num != null && num.intValue() == R.id.cl_legal_catalog) {
            WebViewActivity.Companion companion3 = WebViewActivity.Companion;
            String string4 = getString(R.string.legal_catalog);
            Intrinsics.checkExpressionValueIsNotNull((Object) string4, "getString(R.string.legal_catalog)");
            companion3.intoWithCustom(this, "file:///android_asset/legal/product_services_catalog.html", string4);
        } else if (num != null && num.intValue() == R.id.cl_legal_checkout) {
            WebViewActivity.Companion companion4 = WebViewActivity.Companion;
            String string5 = getString(R.string.legal_checkout);
            Intrinsics.checkExpressionValueIsNotNull((Object) string5, "getString(R.string.legal_checkout)");
            companion4.intoWithCustom(this, "file:///android_asset/legal/customer_checkout.html", string5);
        } else if (num != null && num.intValue() == R.id.cl_legal_refund_policy) {
            WebViewActivity.Companion companion5 = WebViewActivity.Companion;
            String string6 = getString(R.string.legal_refund_policy);
            Intrinsics.checkExpressionValueIsNotNull((Object) string6, "getString(R.string.legal_refund_policy)");
            companion5.intoWithCustom(this, "file:///android_asset/legal/refund_policy.html", string6);
        } else if (num != null && num.intValue() == R.id.cl_legal_privacy_policy) {
            WebViewActivity.Companion companion6 = WebViewActivity.Companion;
            String string7 = getString(R.string.legal_privacy_policy);
            Intrinsics.checkExpressionValueIsNotNull((Object) string7, "getString(R.string.legal_privacy_policy)");
            companion6.intoWithCustom(this, "file:///android_asset/legal/private_policy.html", string7);
        } else if (num == null || num.intValue() != R.id.cl_legal_terms_conditions) {
        } else {
            WebViewActivity.Companion companion7 = WebViewActivity.Companion;
            String string8 = getString(R.string.legal_terms_conditions);
            Intrinsics.checkExpressionValueIsNotNull((Object) string8, "getString(R.string.legal_terms_conditions)");
            companion7.intoWithCustom(this, "file:///android_asset/legal/terms_conditions.html", string8);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_legal);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        if (toolbar != null) {
            toolbar.setTitle((CharSequence) getString(R.string.legal_info));
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        findViewById(R.id.cl_legal_about).setOnClickListener(this);
        findViewById(R.id.cl_legal_contact).setOnClickListener(this);
        findViewById(R.id.cl_legal_catalog).setOnClickListener(this);
        findViewById(R.id.cl_legal_checkout).setOnClickListener(this);
        findViewById(R.id.cl_legal_refund_policy).setOnClickListener(this);
        findViewById(R.id.cl_legal_privacy_policy).setOnClickListener(this);
        findViewById(R.id.cl_legal_terms_conditions).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Integer itemId;
        if (menuItem == null) {
            itemId = null;
        } else {
            itemId = Integer.valueOf(menuItem.getItemId());
        }
        if (itemId != null && itemId.intValue() == android.R.id.home) {
            PiePointLogger.log(getClass().getSimpleName(), "DataSta_Click_SettingsPage_Return");
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void into(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, LegalActivity.class));
        }
    }
}
