/*
 * Lists Facebook (type 1) or contact (type 5) candidates that can be added as friends, querying
 * them in batches of up to 20 ids, and sends one request for all unchecked friends. onCreate reads
 * the type, the full candidate lists, the entries already shown and the batch cursors from the
 * intent, then builds the views. Each batch's ids go to PieFriendQuery. A pull-to-refresh keeps
 * fetching batches until 10 or more results are gathered or the candidates run out, then replaces
 * the list, while scrolling to the bottom appends one batch. After every load and every
 * FriendCheckedEvent, the count label and the Add all button follow the adapter's unchecked
 * friends.
 */
package com.lansanix.pie.friends;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.FacebookFriend;
import com.lansanix.pie.jsonbean.FriendAddBean;
import com.lansanix.pie.jsonbean.MaillistFriend;
import com.lansanix.pie.ui.widget.ScaleButton;
import com.lansanix.pie.util.DebugLog;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.SwipeRefreshHelper;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeadinginFriendsActivity extends BaseActivity {


    /**
     * These lists are static, so every instance of this screen shares them and each onCreate
     * overwrites them. The batch methods read them through lastFacebookIndex and
     * lastMaillistIndex.
     */
    private static List<FacebookFriend> facebookFriends = new ArrayList<>();
    private static List<MaillistFriend> maillistFriends = new ArrayList<>();
    private TextView countText;
    private ScaleButton addAllButton;
    private RecyclerView friendsRecycler;
    private FriendAddAdapter friendAdapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;

    /**
     * friendList is what the adapter shows. loadedFriends gathers results across a refresh, and
     * pendingFriends holds results waiting to be appended by a load-more. Both are cleared after
     * each apply and on any query failure.
     */
    private List<FriendAddBean> friendList = new ArrayList<>();
    private List<FriendAddBean> pendingFriends = new ArrayList<>();
    private List<FriendAddBean> loadedFriends = new ArrayList<>();


    /**
     * Index of the next entry each batch method will read. It equals the list size once every
     * entry has been read.
     */
    private int lastFacebookIndex = 0;
    private int lastMaillistIndex = 0;


    /**
     * 1 for Facebook, 5 for contacts. It picks the title, the batch source and the type passed to
     * the query.
     */
    private int listType;

    /**
     * Load-more path: appends the pending results to friendList and gives the adapter both the
     * full list and the new entries. Pull-to-refresh stays disabled while fewer than 10 entries
     * are shown, and the Add all button is enabled only when the adapter reports at least one
     * unchecked friend.
     */
    private void applyPendingFriends(int loadType) {
        for (FriendAddBean f : pendingFriends) {
            friendList.add(f);
        }
        friendAdapter.updateData(friendList, pendingFriends, loadType);
        if (friendList.size() < 10)
            refreshLayout.setEnabled(false);
        else
            refreshLayout.setEnabled(true);

        List<FriendAddBean> uncheckedFriends = friendAdapter.getUncheckedFriends();
        countText.setText(String.format(PiE.Companion.getResString(R.string.friend_add_all_num), uncheckedFriends.size()));
        if (uncheckedFriends.size() == 0)
            setAddAllEnabled(false);
        else
            setAddAllEnabled(true);

        pendingFriends.clear();
        loadedFriends.clear();
    }

    /**
     * Refresh path: replaces friendList in place with everything gathered during the refresh, so
     * the adapter gets the same list for both arguments. The count, button and refresh rules are
     * the same as in applyPendingFriends.
     */
    private void applyLoadedFriends(int loadType) {
        friendList.clear();
        for (FriendAddBean f : loadedFriends) {
            friendList.add(f);
        }

        friendAdapter.updateData(friendList, friendList, loadType);

        if (friendList.size() < 10)
            refreshLayout.setEnabled(false);
        else
            refreshLayout.setEnabled(true);

        List<FriendAddBean> uncheckedFriends = friendAdapter.getUncheckedFriends();
        countText.setText(String.format(PiE.Companion.getResString(R.string.friend_add_all_num), uncheckedFriends.size()));
        if (uncheckedFriends.size() == 0)
            setAddAllEnabled(false);
        else
            setAddAllEnabled(true);

        loadedFriends.clear();
        pendingFriends.clear();
    }

    // type: 1 = facebook, 5 = maillist; loadType: 4 = refresh, 5 = load more
    private void loadFriends(Activity context, int type, int loadType) {
        // Takes the next batch of up to 20 for the type and sends its ids to queryFriendStatus.
        // When no batch is left, a refresh that has already gathered results shows them. A
        // load-more, or a refresh that gathered nothing, does nothing more.
        switch (type) {
            case 1:
                DebugLog.log("LeadinginFriendsActivity.loading.facebook");
                List<FacebookFriend> friendBeans = nextFacebookBatch();
                if (friendBeans == null || friendBeans.size() == 0) {
                    DebugLog.log("LeadinginFriendsActivity.loading.facebook.size=null or 0");
                    if (loadedFriends.size() > 0 && loadType == 4) {
                        applyLoadedFriends(loadType);
                    }
                    return;
                }
                DebugLog.log("LeadinginFriendsActivity.loading.facebook.size=" + friendBeans.size());
                // Only the ids are sent to the query; the full entries stay in the static lists
                // passed along with them.
                String[] qfb = new String[friendBeans.size()];
                for (int i = 0; i < friendBeans.size(); i++) {
                    qfb[i] = friendBeans.get(i).getId();
                }
                queryFriendStatus(qfb, loadType);
                break;
            case 5:
                DebugLog.log("LeadinginFriendsActivity.loading.maillist");
                List<MaillistFriend> mailFriends = nextMaillistBatch();
                if (mailFriends == null || mailFriends.size() == 0) {
                    DebugLog.log("LeadinginFriendsActivity.loading.maillist.size=null or 0");
                    if (loadedFriends.size() > 0 && loadType == 4) {
                        applyLoadedFriends(loadType);
                    }
                    return;
                }
                DebugLog.log("LeadinginFriendsActivity.loading.maillist.size=" + mailFriends.size());
                String[] qmb = new String[mailFriends.size()];
                for (int i = 0; i < mailFriends.size(); i++) {
                    qmb[i] = mailFriends.get(i).getId();
                }
                queryFriendStatus(qmb, loadType);
                break;
        }
    }

    /**
     * Resets only the cursor for the given type, so a refresh reads that candidate list again from
     * its start.
     */
    private void loadFirstPage(Activity context, int type) {
        DebugLog.log("LeadinginFriendsActivity.loadFresh");
        switch (type) {
            case 1:
                lastFacebookIndex = 0;
                break;
            case 5:
                lastMaillistIndex = 0;
                break;
        }
        loadFriends(context, type, 4);
    }


    /**
     * Leaves the cursor as it is, so reading continues after the last batch taken.
     */
    private void loadMore(Activity context, int type) {
        DebugLog.log("LeadinginFriendsActivity.loadMore");
        loadFriends(context, type, 5);
    }


    /**
     * Enabled means white text and an unselected state; disabled means a selected state with grey
     * text.
     */
    private void setAddAllEnabled(boolean enable) {
        if (enable) {
            addAllButton.setEnabled(true);
            addAllButton.setSelected(false);
            addAllButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            addAllButton.setEnabled(false);
            addAllButton.setSelected(true);
            addAllButton.setTextColor(getResources().getColor(R.color.black_afbecf));
        }
    }


    /**
     * Each result goes into both loadedFriends and pendingFriends, and loadType decides which one
     * is used. Example for a refresh: if successive batches of 20 ids yield 4, 3 and 5 friends,
     * the third reply brings loadedFriends to 12, so the list is replaced with those 12.
     */
    private void queryFriendStatus(String[] qfb, final int loadType) {
        new PieFriendQuery().queryPieFriends(LeadinginFriendsActivity.this, listType, qfb, facebookFriends, maillistFriends, new PieFriendQuery.QueryCallback() {

            @Override
            public void onQuerySuccess(List<FriendAddBean> friendAddBeans) {
                // The spinner stops on every reply, even while a refresh is still fetching more
                // batches.
                refreshLayout.setRefreshing(false);
                if (friendAddBeans != null && friendAddBeans.size() > 0) {
                    for (FriendAddBean friendAddBean : friendAddBeans) {
                        loadedFriends.add(friendAddBean);
                        pendingFriends.add(friendAddBean);
                    }
                }
                // A refresh that has gathered fewer than 10 results queries the next batch. The
                // list is replaced once 10 or more have been gathered or the batches run out.
                if (loadType==4) {
                    if(loadedFriends.size()<10){
                        loadFriends(LeadinginFriendsActivity.this,listType,4);
                    }else {
                        applyLoadedFriends(loadType);
                    }
                }else{
                    // Load-more shows each batch's results at once, even when the batch yields
                    // none.
                    applyPendingFriends(loadType);
                }
            }

            @Override
            public void onQueryFailed(int errCode) {
                onQueryError();
            }

            // onQueryFailed also ends here, so every failure stops the refresh spinner and drops
            // the results a refresh had gathered so far.
            @Override
            public void onQueryError() {
                refreshLayout.setRefreshing(false);
                loadedFriends.clear();
                pendingFriends.clear();
            }
        });
    }


    private void initViews() {
        // This method reads listType and friendList, so onCreate must set both first.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        countText = (TextView) findViewById(R.id.tv_friends_num);
        addAllButton = (ScaleButton) findViewById(R.id.btn_add_all);
        friendsRecycler = (RecyclerView) findViewById(R.id.rv_friends);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_friends);

        switch (listType) {
            case 1:
                toolbar.setTitle(R.string.friends_loaddingin_friends_of_facebook);
                break;
            case 5:
                toolbar.setTitle(R.string.friends_loaddingin_friends_of_maillist);
                break;
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The starting count is the size of the list passed in, not the unchecked count used after
        // each load.
        countText.setText(String.format(PiE.Companion.getResString(R.string.friend_add_all_num), friendList.size()));

        friendAdapter = new FriendAddAdapter(this, listType, friendList);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        friendsRecycler.setLayoutManager(layoutManager);
        friendsRecycler.setAdapter(friendAdapter);

        // Load-more is attached only when the list passed in has 10 or more entries. A shorter
        // starting list never loads more by scrolling.
        if (friendList.size() >= 10) {
            friendsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (isAtBottom(friendsRecycler)) {
                            // scrolled to the bottom: load the next batch
                            if (!NetworkUtils.isNetworkConnected()) {
                                ToastUtils.show(R.string.network_not_available);
                                return;
                            }
                            loadMore(LeadinginFriendsActivity.this, listType);
                        }
                    }
                }
            });
        }

        SwipeRefreshHelper.setup(refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.show(R.string.network_not_available);
                    refreshLayout.setRefreshing(false);
                    return;
                }
                loadFirstPage(LeadinginFriendsActivity.this, listType);
            }
        });

        addAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.show(R.string.network_not_available);
                    return;
                }
                // The count and button are reset before the request. The adapter's unchecked
                // friends are read before updateData is called with load type 6 and null lists.
                countText.setText(String.format(PiE.Companion.getResString(R.string.friend_add_all_num), 0));
                setAddAllEnabled(false);
                FriendApplier.applyBatchFriend(friendAdapter.getUncheckedFriends());
                friendAdapter.updateData(null, null, 6);
                // friendList now refers to what the adapter returns after that update, so later
                // loads add to and clear that list.
                friendList = friendAdapter.getFriends();
            }
        });

        // Refresh is only ever turned off here; the apply methods turn it back on once 10 or more
        // entries are shown.
        if (friendList.size() < 10)
            refreshLayout.setEnabled(false);
    }

    /**
     * True when the visible extent plus the scroll offset reaches the content range. Example:
     * range 2000, extent 800 and offset 1200 give 2000 ≥ 2000, so it is at the bottom; with offset
     * 1100 the sum is 1900 and it is not.
     */
    private boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        return recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }


    /**
     * Returns up to 20 entries from lastFacebookIndex, or null when there are no more. For size
     * 45, the batches are 0–19 (index 20), 20–39 (index 40) and 40–44 (index 45). Because 45 ≥ 45,
     * the next call returns null.
     */
    private List<FacebookFriend> nextFacebookBatch() {
        int start = lastFacebookIndex;
        if (facebookFriends == null || start >= facebookFriends.size()) {
            return null;
        }
        List<FacebookFriend> resultFriends = new ArrayList<>();
        // A full 20 are taken in this branch only when 21 or more entries remain. With exactly 20
        // left (size 40, start 20), the else branch reads 20–39 and sets the index to 40, which
        // gives the same result.
        if ((start + 20) <= facebookFriends.size() - 1) {
            for (int i = start; i < (start + 20); i++) {
                resultFriends.add(facebookFriends.get(i));
            }
            lastFacebookIndex += 20;
        } else {
            for (int i = start; i <= facebookFriends.size() - 1; i++) {
                resultFriends.add(facebookFriends.get(i));
            }
            lastFacebookIndex = facebookFriends.size();
        }

        DebugLog.log("getQueryNextFacebookFriends.start:" + lastFacebookIndex + "|" + facebookFriends.size());
        return resultFriends;
    }

    /**
     * Works like nextFacebookBatch on the contacts list: up to 20 entries, or null once the index
     * reaches size.
     */
    private List<MaillistFriend> nextMaillistBatch() {
        int start = lastMaillistIndex;
        if (maillistFriends == null || start >= maillistFriends.size()) {
            return null;
        }
        DebugLog.log("getQueryNextMaillistFriends.start:" + start + "|" + maillistFriends.size());
        List<MaillistFriend> resultFriends = new ArrayList<>();
        if ((start + 20) <= maillistFriends.size() - 1) {
            for (int i = start; i < (start + 20); i++) {
                resultFriends.add(maillistFriends.get(i));
            }
            lastMaillistIndex += 20;
        } else {
            for (int i = start; i <= maillistFriends.size() - 1; i++) {
                resultFriends.add(maillistFriends.get(i));
            }
            lastMaillistIndex = maillistFriends.size();
        }
        DebugLog.log("getQueryNextMaillistFriends.start:" + lastMaillistIndex + "|" + maillistFriends.size());
        return resultFriends;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_leadingin);
        // The type defaults to 1 (Facebook). The cursors come from the intent, so loadMore
        // continues from the positions given there instead of from 0.
        listType = getIntent().getIntExtra("type", 1);
        String sA = getIntent().getStringExtra("allFacebookFriends");
        String sB = getIntent().getStringExtra("allMaillistFriends");
        String sC = getIntent().getStringExtra("curList");
        facebookFriends = JSON.parseArray(sA, FacebookFriend.class);
        maillistFriends = JSON.parseArray(sB, MaillistFriend.class);
        friendList = JSON.parseArray(sC, FriendAddBean.class);
        lastFacebookIndex = getIntent().getIntExtra("lastFStartIndex", 0);
        lastMaillistIndex = getIntent().getIntExtra("lastMStartIndex", 0);
        initViews();
        // Registered after initViews because updateUI uses the adapter and the count label.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(FriendAddAdapter.FriendCheckedEvent friendCheckedEvent) {
        List<FriendAddBean> uncheckedFriends = friendAdapter.getUncheckedFriends();
        countText.setText(String.format(PiE.Companion.getResString(R.string.friend_add_all_num), uncheckedFriends.size()));
        if (uncheckedFriends.size() == 0) {
            setAddAllEnabled(false);
        } else {
            setAddAllEnabled(true);
        }
    }

}
