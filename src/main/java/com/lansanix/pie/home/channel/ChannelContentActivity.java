/*
 * Shows one channel: loads the room's details and its item list by room id, fills a header and a
 * RecyclerView, and lets the user follow or unfollow the room owner, share the room, or open
 * AudioRoomActivity. onCreate reads the intent extras, binds views, creates the ChannelAdapter and
 * starts two independent requests: room info, and the first page of items at offset 0. The
 * room-info reply fills the header and then queries the follow state. Scrolling to the end
 * advances the shared offset field by pageSize and requests the next page. bindViews must run
 * before setupAdapter, and setupAdapter before bindListeners, because each step uses what the
 * previous one creates.
 */
package com.lansanix.pie.home.channel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.FriendRemoveMessage;
import com.lansanix.im.profile.MessageProfile;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.friendrequest.AddFriendsRequest;
import com.lansanix.pie.jsonbean.AudioRoomInfo;
import com.lansanix.pie.jsonbean.ChannelDataBean;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.manager.FriendListManager;
import com.lansanix.pie.requests.album.ChannelItemRequest;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.requests.friend.FriendDeleteRequest;
import com.lansanix.pie.requests.usercenter.GetUserInfoRequest;
import com.lansanix.pie.room.ShareDialog;
import com.lansanix.pie.room.request.AudioRoomInfoRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.service.FriendManager;
import com.lansanix.pie.ui.widget.CustomFontTextView;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.PageStatsUtil;
import com.lansanix.pie.util.PlayHistoryManager;
import com.lansanix.pie.util.StatusBarUtil;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChannelContentActivity extends BaseActivity {

    private String roomId;
    private Toolbar toolbar;
    private ImageView channelBg;
    private ImageView shareButton;

    private ImageView channelPic;
    private TextView channelName;
    private TextView channelDescribe;
    private CustomFontTextView playNumText;
    private CustomFontTextView followNumText;
    private TextView followButton;
    private TextView topFollowButton;

    private RecyclerView contentList;
    private LinearLayoutManager layoutManager;
    /**
     * Written by onScrolled and read by onScrollStateChanged to decide when to page; being static,
     * it is shared by every instance of this activity.
     */
    private static int firstVisiblePosition;

    private ChannelAdapter adapter;
    /**
     * Empty bean handed to the adapter at construction; the first page later replaces the
     * adapter's data through setChannelData.
     */
    private ChannelDataBean channelData = new ChannelDataBean();

    private AudioRoomInfo roomInfo;
    private ShareDialog shareDialog;

    private String tabs;

    /**
     * Start index of the most recently requested page, moving in steps of pageSize (0, 50,
     * 100...); bindChannelData treats offset 0 as the first page and anything else as an append.
     */
    private int offset = 0;
    private int pageSize = 50;

    /**
     * Only real items from the first page land here; later pages go straight to the adapter. This
     * list is what PlayHistoryManager receives before the audio room opens.
     */
    private List<ChannelDataBean.ChannelItemData> loadedItems = new ArrayList<ChannelDataBean.ChannelItemData>();
    /**
     * First-page items padded with placeholder items whose id is "-1", so the list always has at
     * least six rows.
     */
    private List<ChannelDataBean.ChannelItemData> displayItems = new ArrayList<ChannelDataBean.ChannelItemData>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_content);
        StatusBarUtil.apply(this);

        //activity入口
        Intent intent = getIntent();
        // The keys match the ones written by start and startWithTabs; tabs is null when the
        // activity was opened through start.
        roomId = intent.getStringExtra("CHANNEL_ROOMID");
        tabs = intent.getStringExtra("CHANNEL_room_tabs");

        //ui初始化
        bindViews();
        // Needs contentList from bindViews; bindListeners below needs the adapter created here.
        setupAdapter();

        //数据加载
        loadRoomInfo();

        //监听绑定
        bindListeners();
    }

    /**
     * Does nothing when context or roomId is null; puts no tabs extra, so PageStatsUtil.record
     * later receives a null tabs value.
     */
    public static void start(Context context , String roomId){
        if(context != null && roomId != null){
            Intent intent =  new Intent(context, ChannelContentActivity.class);
            intent.putExtra("CHANNEL_ROOMID" , roomId);
            context.startActivity(intent);
        }
    }

    /**
     * Same as start, but also carries tabs, which onPlay passes to PageStatsUtil.record.
     */
    public static void startWithTabs(Context context, String roomId, String tabs) {
        if (context != null && roomId != null) {
            Intent intent = new Intent(context, ChannelContentActivity.class);
            intent.putExtra("CHANNEL_ROOMID" , roomId);
            intent.putExtra("CHANNEL_room_tabs" , tabs);
            context.startActivity(intent);
        }
    }

    /**
     * The parameters shadow the fields: the request is built from the values passed in, while
     * onFailed and bindChannelData read the fields. Both numbers are sent as decimal strings. The
     * lifecycle check runs again in the callback because the activity may have finished while the
     * request was in flight.
     */
    private void loadChannelItems(int offset , int pageSize){
        if(isFinishing() || isDestroyed()){
            return;
        }
        new ChannelItemRequest(""+offset,""+pageSize ,roomId,new BaseHttpCallback(){
            public void handleChannelResponse(BaseResponse<ChannelDataBean> response) {
                if(isFinishing() || isDestroyed()){
                    return;
                }
                // dataInfo is passed on without a null check.
                bindChannelData(response.dataInfo);
            }
            @Override
            public void onSuccess(Object object) {
                handleChannelResponse((BaseResponse<ChannelDataBean>) object);
            }
            @Override
            public void onException(HttpResponse response) {
                super.onException(response);
                Log.e("logpie","onException: " + response.getCode());
            }
            @Override
            public void onFailed(int code) {
                // loadNextPage has already advanced offset, so it is stepped back for a later page
                // and the next scroll asks for this page again.
                Log.e("logpie","ChannelItemRequest: "  + code);
                // The offset never goes below zero, so a failed first page stays at offset 0 and a
                // retry still takes the first-page branch.
                if (ChannelContentActivity.this.offset > 0) {
                    ChannelContentActivity.this.offset -= ChannelContentActivity.this.pageSize;
                }
            }
        });
    }

    /**
     * The same picture URL feeds both the rounded 8 dp avatar and the blurred background. The
     * follow-state query starts only after roomInfo is known, because it needs the owner's user
     * id.
     */
    private void bindRoomInfo(AudioRoomInfo info){
        ImageUtils.displayRoundedImageRadius(channelPic,HostUrlCache.getCachedHeadPicUrl(info.getAudioPic()), DensityUtil.dpToPx(8.0F), R.drawable.ic_default_avater);
        ImageUtils.displayBlurImage(channelBg,HostUrlCache.getCachedHeadPicUrl(info.getAudioPic()), 0);
        channelName.setText(info.getAudioName());
        channelDescribe.setText(info.getAudioDesc());
        playNumText.setText("" + info.getPlayCount());
        // The count is written as a plain integer because the follow callbacks parse this text
        // back with Integer.valueOf to add or subtract one.
        followNumText.setText("" + info.getLikeUserCount());
        refreshFollowState();
    }

    /**
     * Whether the data is the first page comes from the offset field, not from the response.
     * Example: a first page of 4 items puts 4 items in loadedItems and 4 real items plus 2 "-1"
     * placeholders in displayItems. A null or empty first page gives 6 placeholders. The bean's
     * list is then swapped for displayItems so the adapter sees the padded list.
     */
    private void bindChannelData(ChannelDataBean data){
        if(offset == 0){
            if(data.list != null && data.list.size()>0) {
                loadedItems.addAll(data.list);
                displayItems.addAll(data.list);
                // The loop runs from the current size up to 6, so a page of exactly 6 or more adds
                // no placeholders.
                if(displayItems.size()<6){
                    for(int i=displayItems.size();i<6;i++){
                        ChannelDataBean.ChannelItemData fakeItem = new ChannelDataBean.ChannelItemData();
                        fakeItem.setItemId("-1");
                        displayItems.add(fakeItem);
                    }
                }
            }else{
                for(int i=0;i<6;i++){
                    ChannelDataBean.ChannelItemData fakeItem = new ChannelDataBean.ChannelItemData();
                    fakeItem.setItemId("-1");
                    displayItems.add(fakeItem);
                }
            }
            // This replaces the response's own list object, so the adapter holds displayItems
            // itself, not the server list.
            data.list =  displayItems;
            adapter.setChannelData(data);
        }else{
            if(data.list != null && data.list.size()>0) {
                // A later page with items is appended with true. A null or empty later page is
                // appended with false and returns early, skipping the notifyDataSetChanged below.
                adapter.appendItems(data.list,true);
            }else{
                adapter.appendItems(data.list,false);
                return;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * true sends an add request for the room owner; false sends a delete request. Returns without
     * effect until roomInfo has loaded or while the activity is closing. Every callback hides the
     * progress indicator that onFollow shows before calling here.
     */
    private void toggleFollow(boolean toggle) {
        if(roomInfo == null){
            return;
        }
        if(isFinishing() || isDestroyed()){
            return;
        }
        if(toggle){
            new AddFriendsRequest(new AddFriendsRequest.DataBean(roomInfo.getUserId(), 2), new SimpleCodeCallBack() {
                @Override
                public void onFailed() {
                    if(isFinishing() || isDestroyed()){
                        return;
                    }
                    hideActivityProgress();
                    ToastUtils.show(R.string.add_friend_failed);
                }
                @Override
                public void onSuccess(int code) {
                    if(isFinishing() || isDestroyed()){
                        return;
                    }
                    hideActivityProgress();
                    // Only code 0 counts as success. Other codes leave the buttons unchanged and
                    // go to showAddFriendError.
                    if (code == 0) {
                        ToastUtils.show(R.string.success);
                        followButton.setBackgroundResource(R.drawable.shape_domain_user_exit);
                        topFollowButton.setBackgroundResource(R.drawable.shape_domain_user_exit);
                        followButton.setText(getResources().getString(R.string.channel_unfollow));
                        topFollowButton.setText(getResources().getString(R.string.channel_unfollow));
                        // Example: "12" becomes 13. This works only while the text is a plain
                        // integer; any other text makes Integer.valueOf throw
                        // NumberFormatException.
                        int fans = Integer.valueOf(followNumText.getText().toString())+1;
                        followNumText.setText("" + fans);
                    } else {
                        showAddFriendError(code);
                    }
                }
            });
        }else{
            // Passes the owner's id and the current user's id from PiE.Companion.getUser().
            new FriendDeleteRequest(roomInfo.getUserId(), PiE.Companion.getUser().getUserId() ,new BaseHttpCallback(){
                public void handleDeleteResponse(BaseResponse response) {
                    if(isFinishing() || isDestroyed()){
                        return;
                    }
                    hideActivityProgress();
                    // The local friend caches are cleared only when FriendDataManager reports a
                    // friendship. The private chat history and the conversation below are removed
                    // either way.
                    boolean wasFriend = FriendDataManager.getInstance().isFriend(roomInfo.getUserId());
                    if (wasFriend) {
                        FriendListManager.getInstance().deleteFriend(roomInfo.getUserId());
                        FriendManager.getInstance().removeFriend(roomInfo.getUserId());
                    }
                    // 删除应聊天记录
                    MessageProfile.deleteMessageByTargetId(Conversation.ConversationType.PRIVATE, roomInfo.getUserId(), null);
                    // 在session列表中移除conversation
                    MessageProfile.removeConversation(roomInfo.getUserId());
                    // 发送删除好友消息事件
                    FriendRemoveMessage msg = new FriendRemoveMessage();
                    msg.fromUserId = roomInfo.getUserId();
                    msg.selfUserId = PiE.Companion.getUser().getUserId();
                    // Posted on the event bus so any subscriber can react to the removal. The two
                    // id fields are filled first.
                    EventBusUtils.post(msg);
                    followButton.setBackgroundResource(R.drawable.shape_theme_gradient);
                    topFollowButton.setBackgroundResource(R.drawable.shape_theme_gradient);
                    followButton.setText(getResources().getString(R.string.channel_follow));
                    topFollowButton.setText(getResources().getString(R.string.channel_follow));
                    // Mirrors the follow path: "12" becomes 11, relying on the same plain-integer
                    // text.
                    int fans = Integer.valueOf(followNumText.getText().toString())-1;
                    followNumText.setText("" + fans);
                    if (!isFinishing() && isDestroyed()) {
                    }
                }
                @Override
                public void onException(HttpResponse response) {
                    // On an exception or a failure the buttons and the count stay as they were;
                    // only a toast is shown and the progress indicator is hidden.
                    if(isFinishing() || isDestroyed()){
                        return;
                    }
                    ToastUtils.show(R.string.request_fail);
                    hideActivityProgress();
                }
                @Override
                public void onFailed(int code) {
                    if(isFinishing() || isDestroyed()){
                        return;
                    }
                    ToastUtils.show(R.string.request_fail);
                    hideActivityProgress();
                }
                @Override
                public void onSuccess(Object object) {
                    handleDeleteResponse((BaseResponse) object);
                }
            });
        }
    }

    /**
     * Maps a non-zero add-friend result code to feedback. 29000005 shows the title_like_limit
     * toast. 29000004 shows a two-button dialog whose confirm button opens NewEditProfileActivity.
     * Any other code shows add_friend_failed.
     */
    private void showAddFriendError(int code) {
        int msgId;
        switch (code) {
            case 29000005: {
                msgId = R.string.title_like_limit;
                ToastUtils.show(msgId);
                break;
            }
            case 29000004: {
                String title = getResources().getString(R.string.title_like_limit_complate_info);
                String cancel = getResources().getString(R.string.cancel);
                String sure = getResources().getString(R.string.confirm);
                DialogUtils dialogUtils = new DialogUtils();
                dialogUtils.showDialogWithListener(this, title, cancel,  null, sure, new TwoButtonDialog.RightClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(ChannelContentActivity.this, NewEditProfileActivity.class);
                        startActivity(intent);
                    }
                }, false, true, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                break;
            }
            default: {
                msgId = R.string.add_friend_failed;
                ToastUtils.show(msgId);
                break;
            }
        }
    }

    private void bindViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);

        channelBg = (ImageView)findViewById(R.id.img_channel_bg);
        shareButton = (ImageView)findViewById(R.id.img_channel_share);
        channelPic = (ImageView)findViewById(R.id.img_channel_pic);
        channelName = (TextView)findViewById(R.id.tv_channel_name);
        channelDescribe = (TextView)findViewById(R.id.tv_channel_describe);
        playNumText = (CustomFontTextView)findViewById(R.id.tv_channel_play_num);
        followNumText = (CustomFontTextView)findViewById(R.id.tv_channel_follow_num);
        followButton = (TextView) findViewById(R.id.btn_channel_follow);
        topFollowButton = (TextView) findViewById(R.id.btn_channel_top_follow);

        contentList = (RecyclerView) findViewById(R.id.rv_channel_context);
        // The manager is read back from the RecyclerView so the field and the list share one
        // instance; the scroll listener queries it for positions.
        contentList.setLayoutManager(new LinearLayoutManager(this));
        layoutManager = (LinearLayoutManager) contentList.getLayoutManager();
    }

    /**
     * Creates the adapter only on the first call, binding it to the still-empty channelData and
     * the roomId from the intent. Later calls only notify.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new ChannelAdapter(this, channelData, roomId);
            contentList.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Both requests start at once; the item request does not wait for room info. offset is still 0
     * here, so the reply takes the first-page branch.
     */
    private void loadRoomInfo(){
        new AudioRoomInfoRequest(roomId, new BaseHttpCallback() {
            public void handleRoomInfoResponse(BaseResponse<AudioRoomInfo> response) {
                // If dataInfo is null or the request fails, roomInfo stays null, and share,
                // follow, toggleFollow and refreshFollowState all return early.
                roomInfo = response.dataInfo;
                if(roomInfo != null) {
                    bindRoomInfo(roomInfo);
                }
            }

            @Override
            public void onSuccess(Object object) {
                handleRoomInfoResponse((BaseResponse<AudioRoomInfo>) object);
            }

            @Override
            public void onFailed(int code) {
                Log.e("logpie","VoiceRoomInfoRequest: "  + code);
            }
        });
        loadChannelItems(offset ,pageSize);
    }

    /**
     * Sets both buttons from the server's like state. The button text then serves as the follow
     * state: onFollow and the top button compare it with channel_follow to choose add or delete.
     */
    private void refreshFollowState() {
        if(roomInfo == null){
            return;
        }
        if(isFinishing() || isDestroyed()){
            return;
        }
        new GetUserInfoRequest(roomInfo.getUserId(), new GetUserInfoRequest.IsLikeCallBack() {
            @Override
            public void isLike(boolean isliked) {
                if(isFinishing() || isDestroyed()){
                    return;
                }
                if (!isliked) {
                    followButton.setBackgroundResource(R.drawable.shape_theme_gradient);
                    topFollowButton.setBackgroundResource(R.drawable.shape_theme_gradient);
                    followButton.setText(getResources().getString(R.string.channel_follow));
                    topFollowButton.setText(getResources().getString(R.string.channel_follow));
                } else {
                    followButton.setBackgroundResource(R.drawable.shape_domain_user_exit);
                    topFollowButton.setBackgroundResource(R.drawable.shape_domain_user_exit);
                    followButton.setText(getResources().getString(R.string.channel_unfollow));
                    topFollowButton.setText(getResources().getString(R.string.channel_unfollow));
                }
            }
        });
    }

    private void bindListeners(){

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing waits until room info has loaded. The dialog is built once, from the
                // first roomInfo, and reused on later taps.
                if(roomInfo == null) {
                    return;
                }
                if(shareDialog==null) {
                    shareDialog = (new ShareDialog(ChannelContentActivity.this, true))
                            .forRoom(roomInfo.getAudioId(), roomInfo.getAudioName(), HostUrlCache.getHeadPicUrl(roomInfo.getAudioPic()), roomInfo.getAudioDesc());
                }
                shareDialog.show();
            }
        });

        adapter.setFollowListener(new ChannelAdapter.FollowListener() {

            @Override
            public void onFollow() {
                if (roomInfo == null) {
                    return;
                }
                showActivityProgress();
                boolean toggle = false;
                // A button that reads channel_follow means the user is not following yet, so the
                // tap asks to follow; any other text asks to unfollow.
                if(followButton.getText().toString().equals(getResources().getString(R.string.channel_follow))){
                    toggle = true;
                }
                toggleFollow(toggle);
            }
        });

        adapter.setContinueListener(new ChannelAdapter.ContinueListener() {
            @Override
            public void onContinue() {
                // Hands over only the first-page items in loadedItems, keyed by roomId, before
                // launching the room screen.
                PlayHistoryManager.getInstance().putCache(roomId, loadedItems);
                AudioRoomActivity.AudioRoomLauncher.start(ChannelContentActivity.this, roomId);
            }
        });

        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only after scrolling stops. Example: with 50 rows, a next page loads when
                // the first fully visible row is 49 if the end is not reached, or 48 if it is.
                // Both checks run, but only one can match, since loadNextPage does not change the
                // adapter at once.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    Log.e("+++zzz+++","onScrollStateChanged: " + adapter.getItemCount());
                    if(!adapter.isEndReached()) {
                        if (firstVisiblePosition+1 == adapter.getItemCount()) {
                            loadNextPage();
                        }
                    }
                    if(adapter.isEndReached()) {
                        if (firstVisiblePosition+2 == adapter.getItemCount()) {
                            loadNextPage();
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstCompletelyVisibleItemPosition returns -1 (RecyclerView.NO_POSITION)
                // when no row is fully visible; -1 + 1 then matches only an empty adapter.
                firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                //现实状态变化
                if (layoutManager.findFirstVisibleItemPosition() > 1) {
                    topFollowButton.setVisibility(View.VISIBLE);
                } else {
                    topFollowButton.setVisibility(View.GONE);
                }
            }

        });

        topFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when ClickUtils.canClick returns true. Unlike onFollow, this path
                // calls toggleFollow without showActivityProgress.
                if (!ClickUtils.canClick()) return;
                boolean toggle = false;
                if(topFollowButton.getText().toString().equals(getResources().getString(R.string.channel_follow))){
                    toggle = true;
                }
                toggleFollow(toggle);
            }
        });

        adapter.setPlayListener(new ChannelAdapter.PlayListener() {
            @Override
            public void onPlay(String itemId) {
                PlayHistoryManager.getInstance().putCache(roomId, loadedItems);
                AudioRoomActivity.AudioRoomLauncher.start(ChannelContentActivity.this, roomId);
                // Stats are recorded only for a non-null, non-empty item id; the room is launched
                // either way.
                if (itemId != null && !"".equals(itemId)) {
                    PageStatsUtil.record(roomId, tabs, itemId);
                }
            }
        });
    }

    /**
     * The offset advances before the request goes out. Example: 0 becomes 50, asking for items 50
     * to 99. On failure, onFailed steps it back.
     */
    private void loadNextPage(){
        offset += pageSize;
        loadChannelItems(offset ,pageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String lastItemId = PlayHistoryManager.getInstance().getItemId();
        refreshFollowState();
        if (lastItemId == null || "".equals(lastItemId)) {
            return;
        }
        // Re-queries the follow state on every resume, then marks the last played item from
        // PlayHistoryManager.
        adapter.setSelectedItemId(lastItemId);
        adapter.notifyDataSetChanged();
    }
}
