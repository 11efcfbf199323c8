/*
 * Lists the current user's stored system mail, newest first, one page at a time. loadMessages
 * refreshes allMessages from the database. initViews copies the first rows into messages, the list
 * the adapter draws, and a scroll listener appends more of allMessages whenever the list comes to
 * rest at its bottom. An incoming SystemInMail event drops the paging and shows the whole stored
 * list. Deletions happen in SystemInMailAdapter, which removes rows from the messages list object
 * it was handed.
 */
package com.lansanix.pie.zzz.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.lansanix.im.msgType.SystemInMail;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.MessageInfo;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.EmptyViewUtils;
import com.lansanix.pie.util.SwipeRefreshHelper;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.home.fragment.FragmentMessage;
import com.greendao.gen.MessageInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemInMailActivity extends BaseActivity {

    @Override
    public boolean needEventBus() {
        return true;
    }

    private SystemInMailAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private EmptyViewUtils emptyView;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout emptyParent;

    /**
     * Rows currently handed to the adapter; the adapter keeps this same list object, so appending
     * here and then calling setMessages shows the new rows.
     */
    private List<MessageInfo> messages = new ArrayList<>();
    /**
     * Every stored message for the user; each loadMessages call replaces it.
     */
    private List<MessageInfo> allMessages = new ArrayList<>();
    private boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        // True when the visible extent plus the scroll offset reaches the total range, e.g. extent
        // 800 plus offset 1200 against range 2000.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    private void loadMessages() {
        // Queries only rows whose UserId equals the logged-in user's id, sorted by St descending,
        // so index 0 holds the largest St.
        allMessages = DatabaseManager.getDaoSession()
                .getMessageInfoDao()
                .queryBuilder()
                .where(MessageInfoDao.Properties.UserId.eq(PiE.Companion.getUser().getUserId()))
                .orderDesc(MessageInfoDao.Properties.St).build().list();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);

        emptyParent = (FrameLayout) findViewById(R.id.fl_message_empty_parent);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.wrl_messages);
        recyclerView = (RecyclerView) findViewById(R.id.prv_messages);

        toolbar.setTitle(R.string.home_tab_chat);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // the first page shows up to six messages; three more are added each time the list reaches its end
        if (allMessages.size() >= 6) {
            for (int i = 0; i < 6; i++) {
                messages.add(allMessages.get(i));
            }
        } else {
            for (int i = 0, j = allMessages.size(); i < j; i++) {
                messages.add(allMessages.get(i));
            }
        }

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SystemInMailAdapter(this, messages, layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalCount = allMessages.size();

                    // Paging runs only once at least six messages are stored, which matches the
                    // adapter adding its loading footer only from six rows.
                    if (totalCount >= 6 && isAtBottom(rv)) {
                        // Returns without loading when ClickUtils rejects the recycler_load_more
                        // key with an 800 ms argument.
                        if (!ClickUtils.isClickAllowed(SystemInMailActivity.this, "recycler_load_more", 800L)) {
                            return;
                        }
                        // Reads the stored mail again, so one deleted by a long press is gone from
                        // allMessages too and the next page starts right after the shown rows.
                        loadMessages();

                        // When every stored row is already shown, the footer switches to its
                        // no-more-data state and the list does not grow.
                        if (messages.size() == allMessages.size()) {
                            adapter.setNoMoreData();
                        } else {
                            // Appends the three rows after the shown ones, or the remainder if
                            // fewer are left: with 10 stored and 6 shown, rows 6 to 8 are added,
                            // then row 9, and the next time the bottom is reached the equal-size
                            // branch runs.
                            int thisTimeLoadNum = messages.size();
                            if (messages.size() + 3 <= allMessages.size()) {
                                for (int i = thisTimeLoadNum; i < thisTimeLoadNum + 3; i++) {
                                    messages.add(allMessages.get(i));
                                }
                            } else {
                                for (int i = thisTimeLoadNum, j = allMessages.size(); i < j; i++) {
                                    messages.add(allMessages.get(i));
                                }
                            }
                            adapter.setMessages(messages);
                        }
                    }
                }
            }
        });

        // The refresh layout is styled by the helper but then disabled, so a pull never triggers
        // the empty refresh listener.
        SwipeRefreshHelper.setupSwipeRefresh(refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        refreshLayout.setEnabled(false);

        // With nothing to show at creation, an empty-state view is attached to emptyParent;
        // recSystemInMailEvent detaches it once mail arrives.
        if (messages.size() <= 0) {
            emptyView = new EmptyViewUtils(SystemInMailActivity.this, 9);
            emptyView.attachTo(emptyParent);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews, which builds the first page from allMessages.
        loadMessages();

        setContentView(R.layout.activity_systeminmail);

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports false to FragmentMessage's system-mail visibility setter each time this screen
        // pauses.
        FragmentMessage.Companion.setSystemInMailVisible(this, false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void recSystemInMailEvent(SystemInMail event) {
        if (event == null) {
            return;
        }
        // IMReceiver stores the mail on the broadcast sent just before this post, so the reload
        // waits until the main looper has run it. All stored mail is then shown as one page.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadMessages();

                // After this, messages and allMessages are the same list object, and the adapter
                // footer returns to its loading state.
                adapter.setMessages(messages = allMessages);

                if (emptyView != null) {
                    emptyView.detachFrom(emptyParent);
                }
            }
        });
    }
}
