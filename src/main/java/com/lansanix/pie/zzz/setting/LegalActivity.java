package com.lansanix.pie.zzz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import c.f.b.g;
import c.f.b.j;
import c.m;

import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.WebViewActivity;

import java.util.HashMap;

@m(a = {1, 1, 13}, b = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00122\u00020\u00012\u00020\u0002:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\u0006\u001a\u00020\u00072\b\u0010\b\u001a\u0004\u0018\u00010\tH\u0016J\u0012\u0010\n\u001a\u00020\u00072\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014J\b\u0010\r\u001a\u00020\u0007H\u0014J\u0012\u0010\u000e\u001a\u00020\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", c = {"Lcom/lansanix/pie/zzz/setting/LegalActivity;", "Lcom/lansanix/pie/zzz/BaseActivity;", "Landroid/view/View$OnClickListener;", "()V", "clickCount", "", "onClick", "", "v", "Landroid/view/View;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onOptionsItemSelected", "", "item", "Landroid/view/MenuItem;", "Companion", "app_googleRelease"})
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
            WebViewActivity.Companion companion = WebViewActivity.companion;
            String string2 = getString(R.string.legal_about_us);
            j.a((Object) string2, "getString(R.string.legal_about_us)");
            companion.intoWithCustom("file:///android_asset/legal/about_us.html", string2, this);
        } else if (num != null && num.intValue() == R.id.cl_legal_contact) {
            WebViewActivity.Companion companion2 = WebViewActivity.companion;
            String string3 = getString(R.string.legal_contact);
            j.a((Object) string3, "getString(R.string.legal_contact)");
            companion2.intoWithCustom("file:///android_asset/legal/contact_number.html", string3, this);
        } else if (num != null && num.intValue() == R.id.cl_legal_catalog) {
            WebViewActivity.Companion companion3 = WebViewActivity.companion;
            String string4 = getString(R.string.legal_catalog);
            j.a((Object) string4, "getString(R.string.legal_catalog)");
            companion3.intoWithCustom("file:///android_asset/legal/product_services_catalog.html", string4, this);
        } else if (num != null && num.intValue() == R.id.cl_legal_checkout) {
            WebViewActivity.Companion companion4 = WebViewActivity.companion;
            String string5 = getString(R.string.legal_checkout);
            j.a((Object) string5, "getString(R.string.legal_checkout)");
            companion4.intoWithCustom("file:///android_asset/legal/customer_checkout.html", string5, this);
        } else if (num != null && num.intValue() == R.id.cl_legal_refund_policy) {
            WebViewActivity.Companion companion5 = WebViewActivity.companion;
            String string6 = getString(R.string.legal_refund_policy);
            j.a((Object) string6, "getString(R.string.legal_refund_policy)");
            companion5.intoWithCustom("file:///android_asset/legal/refund_policy.html", string6, this);
        } else if (num != null && num.intValue() == R.id.cl_legal_privacy_policy) {
            WebViewActivity.Companion companion6 = WebViewActivity.companion;
            String string7 = getString(R.string.legal_privacy_policy);
            j.a((Object) string7, "getString(R.string.legal_privacy_policy)");
            companion6.intoWithCustom("file:///android_asset/legal/private_policy.html", string7, this);
        } else if (num == null || num.intValue() != R.id.cl_legal_terms_conditions) {
        } else {
            WebViewActivity.Companion companion7 = WebViewActivity.companion;
            String string8 = getString(R.string.legal_terms_conditions);
            j.a((Object) string8, "getString(R.string.legal_terms_conditions)");
            companion7.intoWithCustom("file:///android_asset/legal/terms_conditions.html", string8, this);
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
            actionBar.a(true);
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

    @m(a = {1, 1, 13}, b = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", c = {"Lcom/lansanix/pie/zzz/setting/LegalActivity$Companion;", "", "()V", "into", "", "context", "Landroid/content/Context;", "app_googleRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(g marker) {
            this();
        }

        public final void into(Context context) {
            j.b(context, "context");
            context.startActivity(new Intent(context, LegalActivity.class));
        }
    }
}
