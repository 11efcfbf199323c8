/*
 * Shows a paged list of voice rooms for one tag named in the launching intent, with
 * pull-to-refresh, load-more paging and an empty view that offers a retry. onCreate reads the tag
 * extras, initView sets up views, adapter and listeners, and then loadData asks
 * RecommendVoiceManager for the page at offset 0. A refresh reloads from offset 0 and replaces the
 * list. Load-more requests from the adapter's current item count and appends the result. Tapping
 * an item logs an analytics point chosen by the room's audio type and then opens that room.
 */
package com.lansanix.pie.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.RecommendVoice;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.PieRecylerView;
import com.lansanix.pie.util.SwipeRefreshHelper;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.EmptyViewHelper;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.home.adapter.VoiceRecommendAdapter;
import com.lansanix.pie.zzz.home.recommend.RecommendVoiceManager;

import java.util.HashMap;

public final class TagActivity extends BaseActivity {
    private VoiceRecommendAdapter nearbyAdapter;
    private PieRecylerView<VoiceRecommendBean> nearbyRecyclerView;
    /**
     * Holds the latest page from either a full load or a load-more, and each successful response
     * overwrites it.
     */
    private RecommendVoice mRecomendVoice;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyViewHelper emptyView = new EmptyViewHelper();
    private FrameLayout flRoot;
    private String tagName;
    private String tagId;
    private Integer tagColor;

    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        flRoot = (FrameLayout) findViewById(R.id.fl_root);
        // All three extras come from the launching intent, and tag_color falls back to the primary
        // color when it is absent.
        this.tagName = this.getIntent().getStringExtra("tag_title");
        this.tagId = this.getIntent().getStringExtra("tag_id");
        this.tagColor = this.getIntent().getIntExtra("tag_color", this.getResources().getColor(R.color.colorPrimary));
        // initView must run before loadData because loadData uses the refresh layout and list
        // found there. In the other order the null checks would silently skip the spinner and the
        // results.
        this.initView();
        this.loadData();
    }

    private final void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout_nearby);
        SwipeRefreshHelper.setup(this.swipeRefreshLayout);
        this.nearbyRecyclerView = (PieRecylerView<VoiceRecommendBean>) findViewById(R.id.rv_nearby);
        PieRecylerView<VoiceRecommendBean> recyclerView = this.nearbyRecyclerView;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        String tagId = this.tagId;
        // A missing tag_id extra makes onCreate fail here with a NullPointerException, because the
        // adapter is built for one specific tag.
        if (tagId == null) {
            throw new NullPointerException();
        }
        this.nearbyAdapter = new VoiceRecommendAdapter(this, tagId);
        recyclerView = this.nearbyRecyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(this.nearbyAdapter);
        }

        SwipeRefreshLayout refreshLayout = this.swipeRefreshLayout;
        if (refreshLayout != null) {
            // Pulling to refresh repeats the first-page load instead of fetching the next page.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    TagActivity.this.loadData();
                }
            });
        }

        recyclerView = this.nearbyRecyclerView;
        if (recyclerView != null) {
            recyclerView.setOnLoadMoreListener(new PieRecylerView.LoadMoreListener() {
                @Override
                public final void onLoadMore() {
                    TagActivity.this.loadMore();
                }
            });
        }

        Toolbar toolBar = (Toolbar) this.findViewById(R.id.toolbar_common);
        toolBar.setTitle(this.tagName);
        this.setSupportActionBar(toolBar);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TagActivity.this.finish();
            }
        });
        if (this.nearbyAdapter != null) {
            nearbyAdapter.setOnItemClickListener(new VoiceRecommendAdapter.OnItemClickListener() {

                @Override
                public final void onItemClick(int position) {
                    VoiceRecommendBean bean = nearbyAdapter != null ? nearbyAdapter.getBean(position) : null;
                    // Picks the analytics point from the audio type: "1" logs the chatroom event,
                    // "2" logs the KTV event, and any other value, including a null bean, logs the
                    // FM event.
                    PiePoint point = "1".equals(bean != null ? bean.getAudioType() : null) ? new PiePoint(TagActivity.this.getClass().getSimpleName(), "DataSta_Click_TagListPage_JoinChatroom") : "2".equals(bean != null ? bean.getAudioType() : null) ? new PiePoint(TagActivity.this.getClass().getSimpleName(), "DataSta_Click_TagListPage_JoinKtvRoom") : new PiePoint(TagActivity.this.getClass().getSimpleName(), "DataSta_Click_TagListPage_JoinFmRoom");
                    PiePointLogger.log(point);
                    // If the bean is null, the room id passed is the text "null", because
                    // String.valueOf turns a null reference into that string.
                    AudioRoomActivity.Companion.launch(TagActivity.this, String.valueOf(bean != null ? bean.getAudioId() : null));
                }
            });
        }
    }

    /**
     * Loads the first page at offset 0 and replaces the list. The spinner stays on until one of
     * the three callbacks turns it off.
     */
    private final void loadData() {
        SwipeRefreshLayout refreshLayout = this.swipeRefreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }

        RecommendVoiceManager.getInstance().requestRecommendVoice(tagId, 0, new BaseHttpCallback<BaseResponse<RecommendVoice>>() {

            @Override
            public void onSuccess(BaseResponse<RecommendVoice> response) {
                SwipeRefreshLayout layout = TagActivity.this.swipeRefreshLayout;
                if (layout != null) {
                    layout.setRefreshing(false);
                }

                TagActivity.this.mRecomendVoice = response != null ? (RecommendVoice) response.dataInfo : null;
                RecommendVoice voice = TagActivity.this.mRecomendVoice;
                // Only a non-empty list counts as content. A null response, a null list or zero
                // items all lead to the empty view.
                if (voice != null && voice.list != null && voice.list.size() > 0) {
                    PieRecylerView<VoiceRecommendBean> recyclerView = TagActivity.this.nearbyRecyclerView;
                    if (recyclerView != null) {
                        recyclerView.setData(voice.list);
                    }

                    TagActivity.this.removeEmptyView();
                    return;
                }
                TagActivity.this.showEmptyView();
            }

            @Override
            public void onFailed(int code) {
                SwipeRefreshLayout layout = TagActivity.this.swipeRefreshLayout;
                if (layout != null) {
                    layout.setRefreshing(false);
                }
                // Failures and exceptions are handled like an empty result, so the user sees the
                // retry view.
                TagActivity.this.showEmptyView();
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                SwipeRefreshLayout layout = TagActivity.this.swipeRefreshLayout;
                if (layout != null) {
                    layout.setRefreshing(false);
                }
                TagActivity.this.showEmptyView();
            }
        });
    }

    /**
     * Requests the next page using the adapter's current item count as the offset. For example,
     * with 20 rows shown the request starts at 20.
     */
    private final void loadMore() {
        RecommendVoiceManager mgr = RecommendVoiceManager.getInstance();

        VoiceRecommendAdapter adapter = this.nearbyAdapter;
        Integer itemCount;
        if (adapter != null) {
            itemCount = adapter.getItemCount();
        } else {
            itemCount = null;
        }

        // Without an adapter there is no offset to send, so the method throws instead of sending a
        // request.
        if (itemCount == null) {
            throw new NullPointerException();
        }

        mgr.requestRecommendVoice(tagId, itemCount, new BaseHttpCallback<BaseResponse<RecommendVoice>>() {

            @Override
            public void onSuccess(BaseResponse<RecommendVoice> response) {
                // Turns off the pull-to-refresh spinner here as well, even though loadMore never
                // turns it on.
                SwipeRefreshLayout layout = TagActivity.this.swipeRefreshLayout;
                if (layout != null) {
                    layout.setRefreshing(false);
                }

                TagActivity.this.mRecomendVoice = response != null ? (RecommendVoice) response.dataInfo : null;
                RecommendVoice voice = TagActivity.this.mRecomendVoice;
                if (voice != null && voice.list != null && voice.list.size() > 0) {
                    PieRecylerView<VoiceRecommendBean> recyclerView = TagActivity.this.nearbyRecyclerView;
                    if (recyclerView != null) {
                        recyclerView.appendData(voice.list);
                    }
                    return;
                }

                // An empty or missing page calls cancelLoadMore, while the failure callbacks below
                // call stopLoadMore. The list view therefore gets a different signal for "no more
                // data" than for an error.
                PieRecylerView<VoiceRecommendBean> recyclerView = TagActivity.this.nearbyRecyclerView;
                if (recyclerView != null) {
                    recyclerView.cancelLoadMore();
                }
            }

            @Override
            public void onFailed(int code) {
                PieRecylerView<VoiceRecommendBean> recyclerView = TagActivity.this.nearbyRecyclerView;
                if (recyclerView != null) {
                    recyclerView.stopLoadMore();
                }
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                PieRecylerView<VoiceRecommendBean> recyclerView = TagActivity.this.nearbyRecyclerView;
                if (recyclerView != null) {
                    recyclerView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Clears any empty view on the root before adding one with a retry action. Retry reloads the
     * first page and removes the view, and a reload that fails shows it again through loadData's
     * callbacks.
     */
    public final void showEmptyView() {
        if (this.emptyView != null && flRoot != null) {
            this.emptyView.removeEmptyView(flRoot);
            this.emptyView.addEmptyViewWithRetry(R.string.input_message_empty, flRoot, new EmptyViewHelper.RetryListener() {
                @Override
                public final void onRetry() {
                    TagActivity.this.loadData();
                    TagActivity.this.emptyView.removeEmptyView(TagActivity.this.flRoot);
                }
            });
        }

    }

    public final void removeEmptyView() {
        if (this.emptyView != null && flRoot != null) {
            this.emptyView.removeEmptyView(flRoot);
        }

    }

    // Looks up views by id once and keeps them for later calls.
    @Override
    public View findCachedView(int key) {
        // The map is created the first time a view is looked up.
        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }
        View cacheView = (View) viewCache.get(key);
        // A null result from findViewById is stored too, but get returns null for it again, so an
        // id with no matching view is looked up on every call.
        if (cacheView == null) {
            cacheView = findViewById(key);
            viewCache.put(key, cacheView);
        }
        return cacheView;
    }

    /**
     * Filled only by findCachedView, with view ids as keys and the views found for them as values.
     */
    private HashMap viewCache;


    /**
     * Has no members. Its only instance is the static Companion field, and the private constructor
     * stops code outside TagActivity from creating others.
     */
    public static final class Companion {

        private Companion() {
        }

    }
}
