/*
 * A dialog that lists the recorded programs of an audio room. showForRoom stores the room and, on
 * its first showing, refreshList fills the list from PlayHistoryManager's cache or, if the cache
 * is empty, asks ChannelItemRequest for pages of 100 items. Each page is added both to channelList
 * and to the cache. Picking a row saves a MediaHistoryData entry, reads the room's history back
 * and passes its URL to the RecordSelectListener. adapter and titleView are created in bindViews,
 * and refreshList and the request callbacks use both of them.
 */
package com.lansanix.pie.audio;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.AudioRoomInfo;
import com.lansanix.pie.jsonbean.ChannelDataBean;
import com.lansanix.pie.jsonbean.database.MediaHistoryData;
import com.lansanix.pie.requests.album.ChannelItemRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.LoadEndFooter;
import com.lansanix.pie.util.PlayHistoryManager;
import com.lansanix.pie.zzz.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class RecordProgramListDialog extends BaseDialog {
    /**
     * refreshList replaces this with the cached list. markPlayed indexes into it, and load-more
     * uses its size as the offset of the next page.
     */
    List<ChannelDataBean.ChannelItemData> channelList = new ArrayList<>();
    RecyclerView recyclerView;
    RecordProgramAdapter adapter;
    TextView titleView;
    AudioRoomInfo roomInfo;
    /**
     * Cleared after the first showForRoom shows the dialog, so refreshList counts a play for the
     * restored item only that first time.
     */
    boolean firstLoad = true;
    RecordSelectListener listener;

    interface RecordSelectListener {
        void onSelected(String url);
    }

    public RecordProgramListDialog(Context context, RecordSelectListener listener) {
        super(context, R.style.dialog);

        this.listener = listener;
    }

    private void refreshList() {
        if(roomInfo == null) {
            return;
        }
        // May return null or an empty list; both cases fall through to a fresh request from offset
        // 0.
        channelList = PlayHistoryManager.getInstance().getCache(roomInfo.getAudioId());
        if (channelList == null || channelList.size() == 0) {
            if(channelList != null) channelList.clear();
            requestChannels("0", "100");
        } else {
            adapter.setNewData(channelList);
            titleView.setText(getContext().getString(R.string.channel_title) + "(" + channelList.size() + ")");

            // The saved projectPosition becomes the highlighted index: a history position of 3
            // highlights row "4" and scrolls to it.
            MediaHistoryData data = PlayHistoryManager.getInstance().findHistory(roomInfo.getAudioId());
            if(data != null) {
                int position = data.projectPosition;

                if(adapter != null) {
                    adapter.setSelectedPosition(position);
                    if(firstLoad) {
                        markPlayed(position);
                    }
                    adapter.notifyDataSetChanged();
                    if(recyclerView != null) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            }
        }
    }

    private void requestChannels(String start, String count) {
        if(roomInfo == null) {
            return;
        }
        new ChannelItemRequest(start, count, roomInfo.getAudioId(), new BaseHttpCallback() {
            public void handleResponse(BaseResponse<ChannelDataBean> baseResponse) {
                // The load-more footer is reset before the payload is checked, so it completes
                // even when the response carries no data.
                adapter.loadMoreComplete();
                if (baseResponse.dataInfo != null) {
                    ChannelDataBean data = baseResponse.dataInfo;

                    if (data.list != null) {
                        channelList.addAll(data.list);
                        // The cache gets the same page, so the next refreshList can fill the list
                        // without a request.
                        PlayHistoryManager.getInstance().appendCache(roomInfo.getAudioId(), data.list);

                        adapter.setNewData(channelList);
                        titleView.setText(getContext().getString(R.string.channel_title) + "(" + channelList.size() + ")");

                        // A page shorter than the 100 requested is taken as the last one: 37 items
                        // stop paging, while exactly 100 leaves load-more on.
                        if(data.list.size() < 100) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                }
            }

            @Override
            public void onException(HttpResponse response) {
                super.onException(response);
                Log.e("pielog" ,"DialogRecordProgramList ChannelItemRequest onException: " + response.getCode());
                // Marks the load-more attempt as failed so the footer shows a failure state
                // instead of staying in loading.
                adapter.loadMoreFail();
            }

            @Override
            public void onFailed(int code) {
                Log.e("pielog" ,"DialogRecordProgramList ChannelItemRequest onFailed: " + code);
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccess(Object response) {
                // The untyped success payload is cast and handled in the same way for every page.
                handleResponse((BaseResponse<ChannelDataBean>)response);
            }
        });
    }

    /**
     * Public way to move the selection from outside the dialog. Unlike refreshList, it adds one
     * play on every call.
     */
    public void selectPosition(int position) {
        if(adapter != null) {
            adapter.setSelectedPosition(position);
            markPlayed(position);

            adapter.notifyDataSetChanged();
            if(recyclerView != null) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Adds one to the play count of the item at position, writes the whole list back to the cache
     * and updates that adapter row. position must be a valid index into channelList, because
     * List.get throws otherwise.
     */
    private void markPlayed(int position) {
        ChannelDataBean.ChannelItemData cid = channelList.get(position);
        cid.setPlayCount(cid.getPlayCount() + 1);
        channelList.set(position, cid);
        PlayHistoryManager.getInstance().putCache(roomInfo.getAudioId(), channelList);
        adapter.setData(position, cid);
    }

    @Override
    protected void initView(Context context) {
        bindViews(context);
    }

    private void bindViews(Context context) {
        // Tapping this view closes the dialog.
        rootView.findViewById(R.id.record_program_list_view)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        titleView = (TextView)rootView.findViewById(R.id.record_program_list_title);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.record_program_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with the current channelList. Later pages and cache loads replace its
        // data through setNewData.
        adapter = new RecordProgramAdapter(R.layout.layout_channel_item, channelList);
        recyclerView.setAdapter(adapter);

        adapter.setLoadMoreView(new LoadEndFooter());
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if( RecordProgramListDialog.this.adapter != null) {

                    if(roomInfo != null) {
                        int selectedPosition = RecordProgramListDialog.this.adapter.getSelectedPosition();
                        // Tapping the row that is already selected does nothing: no history is
                        // saved and no callback is made.
                        if(selectedPosition != position) {
                            RecordProgramListDialog.this.adapter.setSelectedPosition(position);

                            ChannelDataBean.ChannelItemData itemData = RecordProgramListDialog.this.adapter.getItem(position);

                            // The start offset is 0 and the length is scaled by 1000, so a length
                            // of 90 is stored as 90000.
                            PlayHistoryManager.getInstance().saveHistory(new MediaHistoryData(Long.valueOf(itemData.getRecordId()), itemData.getRecordItemName(),
                                    itemData.getItemId(), itemData.getVoiceUrl(), position, 0L, itemData.getTimeLength()*1000L));

                            // The URL comes from the history read back for the room, not from
                            // itemData, so the listener is called only if that lookup finds an
                            // entry.
                            MediaHistoryData data = PlayHistoryManager.getInstance().findHistory(roomInfo.getAudioId());
                            if(data != null) {//播放节目
                                listener.onSelected(data.projectUrl);
                            }

                            RecordProgramListDialog.this.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        adapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(channelList != null && channelList.size() != 0) {
                    // The offset is the number of items already loaded: with 100 items the next
                    // request is start "100", count "100".
                    requestChannels("" + channelList.size(), "100");
                } else {
                    if(channelList != null) channelList.clear();
                    requestChannels("0", "100");
                }
            }
        }, recyclerView);
    }

    /**
     * The room is always replaced, but the list refreshes and the dialog shows only when it is not
     * already showing.
     */
    public void showForRoom(AudioRoomInfo r) {
        this.roomInfo = r;
        if (!isShowing()) {
            refreshList();
            show();

            firstLoad = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voice_room_record_program_list;
    }

}
