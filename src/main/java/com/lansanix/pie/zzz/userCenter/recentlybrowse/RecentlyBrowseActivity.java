package com.lansanix.pie.zzz.userCenter.recentlybrowse;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import c.f.b.j;
import c.f.b.y;
import c.m;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.jsonbean.database.RecebtlyBrows;
import com.lansanix.pie.zzz.BaseActivity;
import com.greendao.gen.DaoSession;
import com.greendao.gen.RecebtlyBrowsDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.a.d.g;
import org.greenrobot.a.d.i;

/**
 * 最近浏览的房间
 */
@m(a = {1, 1, 13}, b = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0016J\u0012\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\b\u0010\u000e\u001a\u00020\nH\u0014R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u0010", c = {"Lcom/lansanix/pie/zzz/userCenter/recentlybrowse/RecentlyBrowseActivity;", "Lcom/lansanix/pie/zzz/BaseActivity;", "()V", "adapter", "Lcom/lansanix/pie/zzz/userCenter/recentlybrowse/RecebtlyBrowswAdapter;", "getAdapter", "()Lcom/lansanix/pie/zzz/userCenter/recentlybrowse/RecebtlyBrowswAdapter;", "setAdapter", "(Lcom/lansanix/pie/zzz/userCenter/recentlybrowse/RecebtlyBrowswAdapter;)V", "onBackPressed", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onResume", "Companion", "app_googleRelease"})
public final class RecentlyBrowseActivity
        extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;
    private RecentlyBrowseAdapter adapter;

    @Override
    public View _$_findCachedViewById(int paramInt) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View localView = (View) this._$_findViewCache.get(Integer.valueOf(paramInt));
        if (localView == null) {
            localView = findViewById(paramInt);
            this._$_findViewCache.put(Integer.valueOf(paramInt), localView);
        }
        return localView;
    }

    public final RecentlyBrowseAdapter findLastLocation() {
        return this.adapter;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_recently_browse);
        Toolbar localToolbar = (Toolbar) findViewById(R.id.toolbar_common);
        j.a(localToolbar, "toolbar");
        localToolbar.setTitle((CharSequence) getString(R.string.me_my_track));
        localToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View paramAnonymousView) {
                RecentlyBrowseActivity.this.finish();
            }
        });
        Context localContext = (Context) this;
        this.adapter = new RecentlyBrowseAdapter(localContext, (List) new ArrayList());
        GridLayoutManager localGridLayoutManager = new GridLayoutManager(localContext, 3);
        localGridLayoutManager.setSpanSizeLookup((GridLayoutManager.SpanSizeLookup) new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int paramAnonymousInt) {
                RecentlyBrowseAdapter localAdapter = RecentlyBrowseActivity.this.findLastLocation();
                // anything other than a room item (e.g. the empty view) takes the whole row
                if (localAdapter == null || localAdapter.getItemViewType(paramAnonymousInt) != 1) {
                    return 3;
                }
                return 1;
            }
        });
        RecyclerView localRecyclerView = (RecyclerView) _$_findCachedViewById(R.id.rcl_list);
        j.a(localRecyclerView, "rcl_list");
        localRecyclerView.setLayoutManager((RecyclerView.LayoutManager) localGridLayoutManager);
        localRecyclerView = (RecyclerView) _$_findCachedViewById(R.id.rcl_list);
        j.a(localRecyclerView, "rcl_list");
        localRecyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArrayList localArrayList = new ArrayList();
        DaoSession localDaoSession = DatabaseManager.getDaoSession();
        j.a(localDaoSession, "DatabaseManager.getDaoSession()");
        g<RecebtlyBrows> localQueryBuilder = localDaoSession.getRecebtlyBrowsDao().g();
        org.greenrobot.a.g localRoomName = RecebtlyBrowsDao.Properties.RoomName;
        j.a(localRoomName, "RecebtlyBrowsDao.Properties.RoomName");
        i localRoomNameCondition = localRoomName.a();
        i[] localConditions = new i[1];
        org.greenrobot.a.g localUserId = RecebtlyBrowsDao.Properties.UserId;
        UserLogin localUserLogin = PiE.appState.getUser();
        localConditions[0] = localUserId.a(localUserLogin != null ? (Object) localUserLogin.getUserId() : (Object) null);
        List localList = localQueryBuilder.a(localRoomNameCondition, localConditions).a().c();
        for (int index = localList.size() - 1; index >= 0; index--) {
            localArrayList.add(localList.get(index));
        }
        RecentlyBrowseAdapter localAdapter = this.adapter;
        if (localAdapter != null) {
            localAdapter.setItems((List) localArrayList);
        }
        TextView localTextView = (TextView) _$_findCachedViewById(R.id.tv_tip);
        if (localTextView != null) {
            y localStringCompanion = y.a;
            String localFormat = getString(R.string.trank_activity_top_count_tip);
            j.a((Object) localFormat, "getString(R.string.trank_activity_top_count_tip)");
            Object[] localArgs = new Object[1];
            localArgs[0] = Integer.valueOf(localArrayList.size());
            String localText = String.format(localFormat, Arrays.copyOf(localArgs, localArgs.length));
            j.a((Object) localText, "java.lang.String.format(format, *args)");
            localTextView.setText((CharSequence) localText);
        }
        if (localArrayList.size() == 0) {
            localTextView = (TextView) _$_findCachedViewById(R.id.tv_tip);
            if (localTextView != null) {
                localTextView.setVisibility(8);
            }
        } else {
            localTextView = (TextView) _$_findCachedViewById(R.id.tv_tip);
            if (localTextView != null) {
                localTextView.setVisibility(0);
            }
        }
    }

    @m(a = {1, 1, 13}, b = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", c = {"Lcom/lansanix/pie/zzz/userCenter/recentlybrowse/RecentlyBrowseActivity$Companion;", "", "()V", "into", "", "ctx", "Landroid/content/Context;", "app_googleRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(c.f.b.g marker) {
            this();
        }
    }
}
