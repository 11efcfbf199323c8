/*
 * Shows a list of legal entries. Each entry opens a bundled HTML page from the app's assets in
 * WebViewActivity, with a matching title. onCreate sends every row's clicks to onClick, which
 * picks the asset by view id. The toolbar becomes the support action bar with an up arrow; when
 * that arrow is tapped, onOptionsItemSelected logs the return and finishes. The static Companion
 * offers into(context) to open this screen.
 */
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
    /**
     * Id-to-view map, created on first use by findCachedView.
     */
    private HashMap viewCache;

    // Looks a view up by id once and caches it.
    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup result is stored too, but because get then returns null, later calls
        // repeat findViewById.
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View found = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), found);
            return found;
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // A null view leaves clickedId null, so no branch matches and nothing opens.
        Integer clickedId = null;
        if (view != null) {
            clickedId = Integer.valueOf(view.getId());
        }
        if (clickedId != null && clickedId.intValue() == R.id.cl_legal_about) {
            String title = getString(R.string.legal_about_us);
            // Throws if getString returned null, before any page is opened.
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.legal_about_us)");
            // Each branch pairs one row id with one asset page and its title string. A new entry
            // needs a branch here and a listener in onCreate.
            WebViewActivity.Companion.intoWithCustom(this, "file:///android_asset/legal/about_us.html", title);
        } else if (clickedId != null && clickedId.intValue() == R.id.cl_legal_contact) {
            String title = getString(R.string.legal_contact);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.legal_contact)");
            WebViewActivity.Companion.intoWithCustom(this, "file:///android_asset/legal/contact_number.html", title);
        } else if (clickedId != null && clickedId.intValue() == R.id.cl_legal_catalog) {
            String title = getString(R.string.legal_catalog);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.legal_catalog)");
            WebViewActivity.Companion.intoWithCustom(this, "file:///android_asset/legal/product_services_catalog.html", title);
        } else if (clickedId != null && clickedId.intValue() == R.id.cl_legal_checkout) {
            String title = getString(R.string.legal_checkout);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.legal_checkout)");
            WebViewActivity.Companion.intoWithCustom(this, "file:///android_asset/legal/customer_checkout.html", title);
        } else if (clickedId != null && clickedId.intValue() == R.id.cl_legal_refund_policy) {
            String title = getString(R.string.legal_refund_policy);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.legal_refund_policy)");
            WebViewActivity.Companion.intoWithCustom(this, "file:///android_asset/legal/refund_policy.html", title);
        } else if (clickedId != null && clickedId.intValue() == R.id.cl_legal_privacy_policy) {
            String title = getString(R.string.legal_privacy_policy);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.legal_privacy_policy)");
            WebViewActivity.Companion.intoWithCustom(this, "file:///android_asset/legal/private_policy.html", title);
        } else if (clickedId == null || clickedId.intValue() != R.id.cl_legal_terms_conditions) {
        } else {
            // Reached only for the terms row; a null view or any other id lands in the empty
            // branch above and does nothing.
            String title = getString(R.string.legal_terms_conditions);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.legal_terms_conditions)");
            WebViewActivity.Companion.intoWithCustom(this, "file:///android_asset/legal/terms_conditions.html", title);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_legal);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        // The title is set before setSupportActionBar, which makes this toolbar the activity's
        // action bar.
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.legal_info));
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow, whose taps arrive in onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Each row reports to this activity's onClick. If a row id were missing from the layout,
        // findViewById would return null and this call would throw.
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
        // For the up arrow it logs a click event and finishes. super is still called afterwards,
        // and its result is returned for this item and every other item.
        if (itemId != null && itemId.intValue() == android.R.id.home) {
            PiePointLogger.log(getClass().getSimpleName(), "DataSta_Click_SettingsPage_Return");
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only forwards to the private constructor; the static field above passes null for the
         * marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void into(Context context) {
            // Throws at once on a null context instead of failing inside the Intent constructor.
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, LegalActivity.class));
        }
    }
}
