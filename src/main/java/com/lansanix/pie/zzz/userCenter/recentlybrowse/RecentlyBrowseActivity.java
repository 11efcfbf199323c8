package com.lansanix.pie.zzz.userCenter.recentlybrowse;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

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

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 最近浏览的房间
 */
public final class RecentlyBrowseActivity
        extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;
    private RecentlyBrowseAdapter adapter;

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View localView = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (localView == null) {
            localView = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), localView);
        }
        return localView;
    }

    public final RecentlyBrowseAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_browse);
        Toolbar localToolbar = (Toolbar) findViewById(R.id.toolbar_common);
        Intrinsics.checkExpressionValueIsNotNull(localToolbar, "toolbar");
        localToolbar.setTitle(getString(R.string.me_my_track));
        localToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                RecentlyBrowseActivity.this.finish();
            }
        });
        Context localContext = this;
        this.adapter = new RecentlyBrowseAdapter(localContext, (List) new ArrayList());
        GridLayoutManager localGridLayoutManager = new GridLayoutManager(localContext, 3);
        localGridLayoutManager.setSpanSizeLookup((GridLayoutManager.SpanSizeLookup) new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecentlyBrowseAdapter localAdapter = RecentlyBrowseActivity.this.getAdapter();
                // anything other than a room item (e.g. the empty view) takes the whole row
                if (localAdapter == null || localAdapter.getItemViewType(position) != 1) {
                    return 3;
                }
                return 1;
            }
        });
        RecyclerView localRecyclerView = (RecyclerView) _$_findCachedViewById(R.id.rcl_list);
        Intrinsics.checkExpressionValueIsNotNull(localRecyclerView, "rcl_list");
        localRecyclerView.setLayoutManager((RecyclerView.LayoutManager) localGridLayoutManager);
        localRecyclerView = (RecyclerView) _$_findCachedViewById(R.id.rcl_list);
        Intrinsics.checkExpressionValueIsNotNull(localRecyclerView, "rcl_list");
        localRecyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArrayList localArrayList = new ArrayList();
        DaoSession localDaoSession = DatabaseManager.getDaoSession();
        Intrinsics.checkExpressionValueIsNotNull(localDaoSession, "DatabaseManager.getDaoSession()");
        QueryBuilder<RecebtlyBrows> localQueryBuilder = localDaoSession.getRecebtlyBrowsDao().queryBuilder();
        org.greenrobot.greendao.Property localRoomName = RecebtlyBrowsDao.Properties.RoomName;
        Intrinsics.checkExpressionValueIsNotNull(localRoomName, "RecebtlyBrowsDao.Properties.RoomName");
        WhereCondition localRoomNameCondition = localRoomName.isNotNull();
        WhereCondition[] localConditions = new WhereCondition[1];
        org.greenrobot.greendao.Property localUserId = RecebtlyBrowsDao.Properties.UserId;
        UserLogin localUserLogin = PiE.Companion.getUser();
        localConditions[0] = localUserId.eq(localUserLogin != null ? localUserLogin.getUserId() : null);
        List localList = localQueryBuilder.where(localRoomNameCondition, localConditions).build().list();
        for (int index = localList.size() - 1; index >= 0; index--) {
            localArrayList.add(localList.get(index));
        }
        RecentlyBrowseAdapter localAdapter = this.adapter;
        if (localAdapter != null) {
            localAdapter.setItems((List) localArrayList);
        }
        TextView localTextView = (TextView) _$_findCachedViewById(R.id.tv_tip);
        if (localTextView != null) {
            StringCompanionObject localStringCompanion = StringCompanionObject.INSTANCE;
            String localFormat = getString(R.string.trank_activity_top_count_tip);
            Intrinsics.checkExpressionValueIsNotNull(localFormat, "getString(R.string.trank_activity_top_count_tip)");
            Object[] localArgs = new Object[1];
            localArgs[0] = Integer.valueOf(localArrayList.size());
            String localText = String.format(localFormat, Arrays.copyOf(localArgs, localArgs.length));
            Intrinsics.checkExpressionValueIsNotNull(localText, "java.lang.String.format(format, *args)");
            localTextView.setText(localText);
        }
        if (localArrayList.size() == 0) {
            localTextView = (TextView) _$_findCachedViewById(R.id.tv_tip);
            if (localTextView != null) {
                localTextView.setVisibility(View.GONE);
            }
        } else {
            localTextView = (TextView) _$_findCachedViewById(R.id.tv_tip);
            if (localTextView != null) {
                localTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public static void into(Context context) {
            context.startActivity(new android.content.Intent(context, RecentlyBrowseActivity.class));
        }
    }

    /**
     * Records a visit of the signed-in user to a room (the room screen calls this on entry): an
     * older row of the same room is dropped, so onResume lists each room once, newest first.
     */
    public static void recordVisit(String roomId, String roomName, String roomImage, String roomTag, String roomStatu, String audioType) {
        String userId = com.zenlenix.account.AccountManager.getInstance().getCurrentUserId();
        if (userId == null || roomId == null) {
            return;
        }
        RecebtlyBrowsDao dao = DatabaseManager.getDaoSession().getRecebtlyBrowsDao();
        dao.queryBuilder().where(RecebtlyBrowsDao.Properties.Roomid.eq(roomId), RecebtlyBrowsDao.Properties.UserId.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        dao.insert(new RecebtlyBrows(null, roomId, roomName, roomImage, roomTag, roomStatu, userId, audioType));
    }
}
