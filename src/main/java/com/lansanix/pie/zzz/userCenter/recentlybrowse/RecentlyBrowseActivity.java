/*
 * Shows the signed-in user's recently visited rooms in a three-column grid, and records those
 * visits. onCreate sets up the toolbar, an adapter holding an empty list, and a grid whose span
 * lookup asks that adapter for each cell's view type. On every return to the screen, onResume
 * reloads the user's rows from the greenDAO RecebtlyBrows table, gives them to the adapter in
 * reverse query order and updates a count tip. recordVisit writes to the same table, so a visit
 * recorded elsewhere shows up at the next resume. Companion.into opens the screen.
 */
package com.lansanix.pie.zzz.userCenter.recentlybrowse;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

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
    /**
     * Map from view id to View used by _$_findCachedViewById, created on the first lookup.
     */
    private HashMap _$_findViewCache;
    /**
     * Stays null until onCreate runs; the span lookup and onResume both check for that.
     */
    private RecentlyBrowseAdapter adapter;

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        // A null result is stored too, but get returns null again, so a missing view is looked up
        // anew on each call.
        if (view == null) {
            view = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    public final RecentlyBrowseAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onBackPressed() {
        // Ends the screen directly instead of using the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_browse);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        // Throws at once if the layout has no toolbar_common view.
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        toolbar.setTitle(getString(R.string.me_my_track));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                RecentlyBrowseActivity.this.finish();
            }
        });
        Context context = this;
        // Created before the span lookup is set, so getSpanSize normally sees a non-null adapter;
        // the rows arrive later in onResume.
        this.adapter = new RecentlyBrowseAdapter(context, new ArrayList());
        // Three spans per row, and a room cell takes one span, so rooms sit three to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecentlyBrowseAdapter currentAdapter = RecentlyBrowseActivity.this.getAdapter();
                // anything other than a room item (e.g. the empty view) takes the whole row
                if (currentAdapter == null || currentAdapter.getItemViewType(position) != 1) {
                    return 3;
                }
                return 1;
            }
        });
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rcl_list);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rcl_list");
        recyclerView.setLayoutManager(layoutManager);
        // This second lookup is served from the id cache and returns the same RecyclerView.
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rcl_list);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rcl_list");
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a visit recorded while the screen was hidden appears on
        // return.
        ArrayList browsedRooms = new ArrayList();
        DaoSession daoSession = DatabaseManager.getDaoSession();
        Intrinsics.checkExpressionValueIsNotNull(daoSession, "DatabaseManager.getDaoSession()");
        QueryBuilder<RecebtlyBrows> queryBuilder = daoSession.getRecebtlyBrowsDao().queryBuilder();
        org.greenrobot.greendao.Property roomNameProperty = RecebtlyBrowsDao.Properties.RoomName;
        Intrinsics.checkExpressionValueIsNotNull(roomNameProperty, "RecebtlyBrowsDao.Properties.RoomName");
        // Rows with no room name are left out.
        WhereCondition roomNameCondition = roomNameProperty.isNotNull();
        WhereCondition[] conditions = new WhereCondition[1];
        org.greenrobot.greendao.Property userIdProperty = RecebtlyBrowsDao.Properties.UserId;
        UserLogin user = PiE.Companion.getUser();
        // Filters on the current PiE user's id; when no user is signed in, null is passed to eq.
        conditions[0] = userIdProperty.eq(user != null ? user.getUserId() : null);
        List storedRooms = queryBuilder.where(roomNameCondition, conditions).build().list();
        // Walks the result from the end, so rows returned as A, B, C are shown as C, B, A.
        for (int index = storedRooms.size() - 1; index >= 0; index--) {
            browsedRooms.add(storedRooms.get(index));
        }
        RecentlyBrowseAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            // The adapter keeps this list itself and redraws the whole grid.
            currentAdapter.setItems(browsedRooms);
        }
        TextView tipView = (TextView) _$_findCachedViewById(R.id.tv_tip);
        if (tipView != null) {
            // The format receives the row count in its single argument; with 5 rooms, the value
            // passed is 5.
            String format = getString(R.string.trank_activity_top_count_tip);
            Intrinsics.checkExpressionValueIsNotNull(format, "getString(R.string.trank_activity_top_count_tip)");
            Object[] args = new Object[1];
            args[0] = Integer.valueOf(browsedRooms.size());
            String text = String.format(format, Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
            tipView.setText(text);
        }
        // With no rooms, the tip is hidden and the adapter's single empty cell fills the whole
        // row.
        if (browsedRooms.size() == 0) {
            tipView = (TextView) _$_findCachedViewById(R.id.tv_tip);
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        } else {
            tipView = (TextView) _$_findCachedViewById(R.id.tv_tip);
            if (tipView != null) {
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor; the static Companion field is created through it.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public static void into(Context context) {
            // Opens the screen with an explicit Intent that carries no extras.
            context.startActivity(new android.content.Intent(context, RecentlyBrowseActivity.class));
        }
    }

    /**
     * Records a visit of the signed-in user to a room (the room screen calls this on entry): an
     * older row of the same room is dropped, so onResume lists each room once, newest first.
     */
    public static void recordVisit(String roomId, String roomName, String roomImage, String roomTag, String roomStatu, String audioType) {
        String userId = com.zenlenix.account.AccountManager.getInstance().getCurrentUserId();
        // Nothing is recorded when there is no account id or no room id.
        if (userId == null || roomId == null) {
            return;
        }
        RecebtlyBrowsDao dao = DatabaseManager.getDaoSession().getRecebtlyBrowsDao();
        // Deleting before inserting makes a revisit move the room to a new row instead of
        // duplicating it; the delete runs in SQL without detaching entities already loaded in the
        // session.
        dao.queryBuilder().where(RecebtlyBrowsDao.Properties.Roomid.eq(roomId), RecebtlyBrowsDao.Properties.UserId.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // A null key leaves the id to the database.
        dao.insert(new RecebtlyBrows(null, roomId, roomName, roomImage, roomTag, roomStatu, userId, audioType));
    }
}
