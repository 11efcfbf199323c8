/*
 * Shows a group's profile screen with a square collapsing header holding the picture and name,
 * then the introduction, an audio introduction, a short member list, the notification setting and
 * the join or chat actions. onCreate reads the group id and exit flag from the intent and wires
 * the views. loadGroupInfo then starts a group-details request, a member request and a RongIM
 * notification-status lookup; their callbacks fill the screen through bindGroupInfo, bindMembers
 * and updateNotifyIcon. The fetched groupInfo, together with isOwner and inGroup, is shared state
 * read by the menu, share and member-click handlers. Results from the screens this one starts, and
 * an EventBus audio event, update the same views and groupInfo in place.
 */
package com.lansanix.pie.zzz.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.account.AccountManager;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.GroupAudioDataBean;
import com.lansanix.pie.jsonbean.GroupInfoBean;
import com.lansanix.pie.jsonbean.GroupUserListBean;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.requests.group.GroupInfoRequest;
import com.lansanix.pie.requests.group.GroupUsersRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.ScreenUtils;
import com.lansanix.pie.util.StatusBarUtil;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.group.manager.GroupManager;
import com.lansanix.pie.zzz.group.customView.GroupAddView;
import com.lansanix.pie.zzz.group.customView.GroupCenterMemberView;
import com.lansanix.pie.zzz.group.customView.GroupVoiceView;
import com.lansanix.pie.room.ShareDialog;
import com.solvetec.topmessage.util.StatusBarHelper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupActivity extends BaseActivity {
    private AppBarLayout appBarLayout;
    private int screenWidth;
    private int itemWidth;
    /**
     * Tracks whether the app bar is fully expanded; onPrepareOptionsMenu reads it to pick the
     * light or dark edit icon.
     */
    private boolean expanded = true;
    /**
     * Starts true and is replaced by the server's isMeInGroup value. While it is true, the members
     * screen opens and the setting views are shown.
     */
    private boolean inGroup= true;
    /**
     * Set once the add view asks for members to be displayed, which lets a non-member open the
     * full member list.
     */
    private boolean showAllMembers =false;
    private ImageView groupPicView;
    private TextView groupNameView;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private GroupVoiceView voiceView;
    private TextView introView;
    private TextView settingTitleView;
    private TextView settingTextView;
    private GroupAddView addView;
    private GroupCenterMemberView memberView;
    /**
     * Starts as an empty bean so handlers that run before the details arrive read an object rather
     * than null. loadGroupInfo replaces it, and edit results or audio events change its fields.
     */
    private GroupInfoBean groupInfo=new GroupInfoBean();
    private String groupId;
    private boolean isOwner=false,isExit=false;
    /**
     * Built lazily on the first share tap and cached. It is reset to null whenever the group
     * details change, so the next tap rebuilds it with current data.
     */
    private ShareDialog shareDialog = null;
    Conversation.ConversationNotificationStatus notifyStatus;

    /*****************用户照片审核*****************/
    private ImageView photoStateIcon;
    private TextView photoStateText;


    /**
     * Shown as the collapsed toolbar title; it stays empty until the details or an edit result
     * arrive.
     */
    private String groupName="";

    //启动本Activity
    public static void start(String groupId, boolean isExit, Activity activity) {
        // Uses startActivityForResult with request code 10100. This screen answers with result
        // 10101 when the user exits the group through the add view.
        Intent intent = new Intent(activity, GroupActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("GROUP_IS_EXIT", isExit);
        activity.startActivityForResult(intent, 10100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        setContentView(R.layout.activity_group);
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Order matters: screenWidth must be set before initViews sizes the app bar from
        // it, and initViews must run before initToolbar and initListeners, because it
        // assigns toolbar, settingTextView and addView, which those methods use.
        itemWidth = (screenWidth - DensityUtil.dpToPx(72.0F)) / 5;

        Intent intent = getIntent();
        groupId = intent.getStringExtra("GROUP_ID");
        isExit= intent.getBooleanExtra("GROUP_IS_EXIT",false);
        initViews();
        initToolbar();
        loadGroupInfo(groupId);
        initListeners();
    }

    /**
     * Makes the toolbar the action bar so the menu and up arrow appear, and routes the navigation
     * click to the normal back handling.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupActivity.this.onBackPressed();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pins the toolbar while the header collapses and pushes it down by the status bar
            // height; the white scrim then covers the collapsed header behind it.
            CollapsingToolbarLayout.LayoutParams params = createToolbarParams();
            toolbar.setLayoutParams(params);
            collapsingToolbar.setContentScrimResource(R.color.white);
        }
    }

    /**
     * Builds toolbar params 56dp high at full width, pinned, with a top margin equal to the status
     * bar height.
     */
    private CollapsingToolbarLayout.LayoutParams createToolbarParams() {
        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(56.0F));
        params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
        params.topMargin = StatusBarHelper.getStatusBarHeight(PiE.Companion.getPieContext());
        return params;
    }

    private void initViews(){
        appBarLayout=(AppBarLayout)findViewById(R.id.group_appbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setStateListAnimator(null);
        }
        //根据屏幕宽度设置AppBarLayout的宽高
        ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
        // Makes the app bar a square as wide as the screen, so the group picture area is always
        // width by width.
        lp.height = screenWidth;
        lp.width = screenWidth;
        appBarLayout.setLayoutParams(lp);
        collapsingToolbar=(CollapsingToolbarLayout)findViewById(R.id.group_collapsing_toolbar);
        groupNameView=(TextView) findViewById(R.id.group_center_user_name);
        collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        groupPicView=(ImageView)findViewById(R.id.img_group_pic);

        photoStateIcon=(ImageView)findViewById(R.id.iv_mb_view);
        photoStateText=(TextView)findViewById(R.id.tv_photo_state_view);

        toolbar=(Toolbar)findViewById(R.id.group_toolbar);
        voiceView=(GroupVoiceView)findViewById(R.id.voice_view_group_top);
        introView=(TextView)findViewById(R.id.group_introduction);
        settingTitleView =(TextView)findViewById(R.id.group_setting_title);
        settingTextView=(TextView)findViewById(R.id.group_setting_text);

        addView=(GroupAddView) findViewById(R.id.add_group);
        // Exiting the group closes this screen with result 10101 for the caller of start. Chat
        // opens the group message screen for the same id.
        addView.setGroupAddViewAction(new GroupAddView.GroupActionListener() {
            @Override
            public void onGroupExit() {
                GroupActivity.this.setResult(10101);
                GroupActivity.this.finish();
            }

            @Override
            public void onGroupChat() {
                GroupMessageActivity.start(GroupActivity.this,groupId);
            }
        });

        memberView=(GroupCenterMemberView) findViewById(R.id.group_center_member);

        /*AppBarLayout滑动偏移监听*/
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Only the two end positions change the state: offset 0 means fully expanded, and
                // an offset equal to minus the total scroll range (for example -600 when the range
                // is 600) means fully collapsed. Each end state re-prepares the menu so the icons
                // match the background.
                if (verticalOffset == 0) { //完全展开
                    expanded = true;
                    toolbar.setNavigationIcon(R.drawable.icon_back_in_toolbar_white);
                    invalidateOptionsMenu();  //更新Menu
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        GroupActivity.this.appBarLayout.setElevation(0);

                } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {   //完全折叠
                    // Only the collapsed state shows the group name as the title; the return skips
                    // the title clearing below, while the expanded and in-between states fall
                    // through to clear it.
                    expanded = false;
                    toolbar.setNavigationIcon(R.mipmap.icon_nav_btn_back_gray);
                    invalidateOptionsMenu();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        GroupActivity.this.appBarLayout.setElevation(1);
                    collapsingToolbar.setTitle(groupName);
                    collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
                    return;
                } else { //半展开
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        GroupActivity.this.appBarLayout.setElevation(0);
                }
                collapsingToolbar.setTitle("");
            }
        });

        memberView.setTitle(getString(R.string.group_members));
        memberView.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members can open the full list only when they are in the group or the add view
                // asked to show members; everyone else gets a toast.
                if(inGroup|| showAllMembers) {
                    Intent intent = new Intent(GroupActivity.this, GroupMembersActivity.class);
                    intent.putExtra("GROUP_ID_MEMBER", groupId);
                    startActivityForResult(intent, 3003);
                }else{
                    ToastUtils.show(R.string.group_join_is);
                }

            }
        });
        // Starts the member view on its empty placeholder; bindMembers replaces it only when a
        // non-empty list arrives.
        memberView.setMembers(null,R.string.empty_common_title);
    }

    /**
     * Must run after initViews, because it reads toolbar, settingTextView and addView.
     */
    public void initListeners(){
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.groupcenter_self_operation:
                        // 自己群主：跳转群编辑界面
                        if (isOwner) {
                            GroupEditingActivity.start(groupId, groupInfo.getGroupImgUrl(),groupInfo.getGroupName(),groupInfo.getDescription(),groupInfo.getAudioIntroduceUrl(),GroupActivity.this);
                        }
                        break;
                    // Sharing uses the owner's friend nickname if one is stored for the current
                    // user, and otherwise an empty name.
                    case R.id.groupcenter_share:
                        if (groupInfo != null) {
                            // The dialog is built with the current values and reused until the
                            // group details change. The nickname stays empty when the owner is not
                            // found as a friend.
                            if (shareDialog == null) {
                                FriendData friendData = FriendDataManager.getInstance().getFriend(groupInfo.getUserId(), PiE.Companion.getUser().getUserId());
                                String nickname = "";
                                if (friendData != null) {
                                    nickname = friendData.getNickName();
                                }
                                shareDialog = new ShareDialog(GroupActivity.this, true).forGroup(groupId, groupInfo.getGroupName(), HostUrlCache.getHeadPicUrl(groupInfo.getGroupImgUrl()), groupInfo.getUserId(), nickname, groupInfo.getDescription());
                            }
                            shareDialog.show();
                        }
                        break;
                }
                return true;
            }
        });

        // Opens group settings with request code 3005; onActivityResult reads the returned
        // reminder flag to refresh the text and icon.
        settingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupActivity.this, GroupSettingActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                startActivityForResult(intent, 3005);
            }
        });

        addView.setOnDisplayGroupMember(new GroupAddView.MemberDisplayListener() {
            @Override
            public void onMemberDisplay() {
                // After this, the member click is allowed even for non-members. The title counts
                // one more than userNumber, so "4" shows 5, and a fresh member page is fetched.
                showAllMembers=true;
                memberView.setTitle(getString(R.string.group_members)+"  "+(Integer.valueOf(groupInfo.getUserNumber())+1));
                loadMembers();
            }
        });
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    /**
     * Dispatches on request and result code pairs: 3001/3002 applies edited details, 3003/100
     * reloads members, and 3005/3005 updates the reminder state. Any other pair is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3001&&resultCode== 3002){
            String groupName = data.getStringExtra("EDIT_GROUP_NAME");
            String url = data.getStringExtra("EDIT_GROUP_URL");
            String description= data.getStringExtra("EDIT_GROUP_DESCRIPTION");
            String audioUrl = data.getStringExtra("EDIT_GROUP_AUDIO");
            String verify_state = data.getStringExtra("EDIT_GROUP_STATE");
            groupInfo.setGroupImgUrl(url);
            groupInfo.setGroupName(groupName);
            groupInfo.setDescription(description);
            groupInfo.setAudioIntroduceUrl(audioUrl);
            // Drops the cached share dialog so the next share uses the edited name, picture and
            // description.
            shareDialog = null;
            ImageUtils.displayImageNoDefault(groupPicView, HostUrlCache.getHeadPicUrl(url));
            //照片显示状态
            if (verify_state != null && !"2".equals(verify_state)) {
                // A null state or "2" hides the photo state views, "1" shows the in-progress text,
                // and any other value shows the error text.
                if ("1".equals(verify_state)) {
                    photoStateIcon.setVisibility(View.VISIBLE);
                    photoStateText.setVisibility(View.VISIBLE);
                    photoStateText.setText(getResources().getString(R.string.user_center_photo_doing));
                } else {
                    photoStateIcon.setVisibility(View.VISIBLE);
                    photoStateText.setVisibility(View.VISIBLE);
                    photoStateText.setText(getResources().getString(R.string.user_center_photo_error));
                }
            }else{
                photoStateIcon.setVisibility(View.GONE);
                photoStateText.setVisibility(View.GONE);
            }

            if (groupInfo.getDescription() != null && !groupInfo.getDescription().isEmpty()) {
                introView.setText(groupInfo.getDescription());
            } else {
                introView.setText(getString(R.string.group_lazy));
            }
            // Updates the field used as the collapsed title, so the new name also appears when the
            // header collapses.
            this.groupName=groupName;
            groupNameView.setText(this.groupName);
            //判断是否有audioUrl，没有就隐藏语音介绍
            if (audioUrl != null) {
                // A non-null audio value is parsed as JSON into the voice view's data; a null
                // value hides the voice view.
                voiceView.setVisibility(View.VISIBLE);
                GroupAudioDataBean data1 = JsonUtils.parseJsonObjectAs(audioUrl, GroupAudioDataBean.class);
                voiceView.setAudioData(data1);
            } else {
                voiceView.setVisibility(View.GONE);
            }
        }else if (requestCode==3003&&resultCode== 100){
            loadMembers();
        }else if (requestCode == 3005 && resultCode == 3005) {
            // When the extra is missing, the reminder is treated as on.
            boolean isNoticeNow = data.getBooleanExtra("IS_NOTICE_NOT",true);
            updateNotifyIcon(isNoticeNow);
        }
    }

    /**
     * Chooses the owner menu or the visitor menu from isOwner as it stands when the menu is built.
     * isOwner is false until bindGroupInfo sets it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isOwner) {
            getMenuInflater().inflate(R.menu.activity_groupcenter_self, menu);
        } else {
            getMenuInflater().inflate(R.menu.activity_groupcenter_user, menu);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the voice player before the activity finishes its own teardown, so playback
        // does not outlive the screen.
        voiceView.releasePlayer();
        super.onDestroy();
    }

    /**
     * Switches the edit icon between its light and dark forms with the expand state, while the
     * share icon stays the same. The status bar gets a fixed color, with 0 passed when expanded
     * and 48 when collapsed.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem item1 = menu.findItem(R.id.groupcenter_self_operation);
        final MenuItem item2 = menu.findItem(R.id.groupcenter_share);
        int dp = 0;
        if (expanded) {
            if(item1 != null)
                item1.setIcon(R.drawable.ic_user_center_edit);
            if(item2 != null)
                item2.setIcon(R.drawable.icon_voice_room_add_friend);

        } else {
            if(item1 != null)
                item1.setIcon(R.drawable.ic_user_center_edit_black);
            if(item2 != null)
                item2.setIcon(R.drawable.icon_voice_room_add_friend);
            dp = 48;
        }
        StatusBarUtil.setColor(this, 15658734, dp);


        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Starts three independent async calls, for group details, members and the RongIM notification
     * status. Their callbacks may arrive in any order, and each one updates only its own views.
     */
    private void loadGroupInfo(final String groupId){
        new GroupInfoRequest(groupId,new BaseHttpCallback(){
            public void handleResponse(BaseResponse<GroupInfoBean> response) {
                if (response.dataInfo != null) {
                    inGroup=response.dataInfo.isMeInGroup();
                    groupInfo=response.dataInfo;
                    // New details mean any cached share dialog holds old data, so it is rebuilt on
                    // the next share.
                    shareDialog = null;
                    if(inGroup) {
                        // Only groups the user is in are saved locally. Any exception, such as
                        // Long.valueOf rejecting a non-numeric group id, is swallowed so the
                        // screen still binds.
                        try {
                            GroupManager.getInstance().saveGroupInfo(new GroupInfo(Long.valueOf(groupInfo.getGroupId()), groupInfo.getGroupName(), groupInfo.getGroupImgUrl(),groupInfo.getDescription(),PiE.Companion.getUser().getUserId(),groupInfo.getUserId()+""));
                        }catch (Exception ignored){
                        }
                    }
                    bindGroupInfo(groupInfo);
                }
            }

            @Override
            public void onFailed(int responseCode) {
                Log.e("PiELog","GroupInfoRequest.onFailed: "+responseCode);
                // For this code the group is removed locally and the screen closes, showing only
                // the specific toast.
                if (responseCode == 32000001){//群不在了
                    ToastUtils.show(R.string.group_not_have);
                    GroupManager.getInstance().removeGroup(groupId);
                    GroupActivity.this.finish();
                    return;
                }
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onException(HttpResponse e) {
                // Every exception response shows the same generic failure toast as an ordinary
                // failed request.
                Log.e("PiELog","GroupInfoRequest.onFailed: "+e.getCode());
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse) o);
            }
        });

        //群成员信息
        loadMembers();

        // Asks RongIM for this group conversation's notification setting; on error the setting
        // text is left as it is.
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                Conversation.ConversationNotificationStatus status = (Conversation.ConversationNotificationStatus) o;
                int value = status.getValue();
                notifyStatus = Conversation.ConversationNotificationStatus.setValue(value);
                // Only status value 1 counts as reminders on; any other value shows the
                // do-not-remind text and icon.
                boolean isNoticeNow = (notifyStatus.getValue() == 1) ? true : false;
                updateNotifyIcon(isNoticeNow);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Fills the views from the fetched details. isOwner is computed before addView.bind, because
     * bind receives it.
     */
    private void bindGroupInfo(GroupInfoBean groupInfo){
        ImageUtils.displayImageNoDefault(groupPicView, HostUrlCache.getHeadPicUrl(groupInfo.getGroupImgUrl()));
        //显示照片审核状态
        if (groupInfo.getUserId().equals(PiE.Companion.getUser().getUserId())) {
            // The photo state only appears when the current user created the group, and only for
            // state "1"; "2" and every other value hide it. For other users the views keep their
            // layout visibility.
            if ("2".equals(groupInfo.getVerifyState()) || !"1".equals(groupInfo.getVerifyState())) {
                photoStateIcon.setVisibility(View.GONE);
                photoStateText.setVisibility(View.GONE);
            } else {
                photoStateIcon.setVisibility(View.VISIBLE);
                photoStateText.setVisibility(View.VISIBLE);
                photoStateText.setText(getResources().getString(R.string.user_center_photo_doing));
            }

        }
        if (groupInfo.getDescription() != null && !groupInfo.getDescription().isEmpty()) {
            introView.setText(groupInfo.getDescription());
        } else {
            introView.setText(getString(R.string.group_lazy));
        }
        groupName=groupInfo.getGroupName();
        groupNameView.setText(groupName);

        // The title shows userNumber as the server sends it; the member-display path instead shows
        // userNumber + 1.
        memberView.setTitle(getString(R.string.group_members)+"  "+groupInfo.getUserNumber());

        // An empty owner id leaves isOwner at its earlier value, which is false unless it was set
        // by a previous bind.
        if(!groupInfo.getUserId().isEmpty()) {
            isOwner = AccountManager.getInstance().isCurrentUser(groupInfo.getUserId());
        }

        // Unlike the edit result, a null audio value here leaves the voice view's visibility
        // untouched instead of hiding it.
        if (groupInfo.getAudioIntroduceUrl()!=null){
            voiceView.setVisibility(View.VISIBLE);
            GroupAudioDataBean data= JsonUtils.parseJsonObjectAs(groupInfo.getAudioIntroduceUrl(),GroupAudioDataBean.class);
            voiceView.setAudioData(data);
        }

        addView.bind(isExit,groupId,isOwner,groupInfo.getUserId(),groupInfo.getGroupName(),groupInfo.getGroupImgUrl(),inGroup);

        // The setting rows are only ever made visible here and are never hidden, so after a
        // refresh that reports the user is no longer in the group they can stay visible.
        if (inGroup) {
            settingTextView.setVisibility(View.VISIBLE);
            settingTitleView.setVisibility(View.VISIBLE);
        }
    }

    private void bindMembers(GroupUserListBean bean){
        // A null or empty list keeps what memberView already shows, which starts as the empty
        // placeholder set in initViews.
        if (bean.list!=null && bean.list.size()>0){
            memberView.setMembers(bean.list,R.string.empty_common_title);
        }
    }


    /**
     * Handles audio-introduction updates posted through EventBus on the main thread; null or empty
     * text hides the voice view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupAudioChange(TextItem textItem) {
        if (textItem.getText() != null && !textItem.getText().equals("")) {
            voiceView.setVisibility(View.VISIBLE);
            GroupAudioDataBean data = JsonUtils.parseJsonObjectAs(textItem.getText(), GroupAudioDataBean.class);
            voiceView.setAudioData(data);
        } else {
            voiceView.setVisibility(View.GONE);
        }
        // The raw text is stored even when it is null or empty, so a later edit or share reads the
        // cleared value.
        groupInfo.setAudioIntroduceUrl(textItem.getText());
    }

    /**
     * Requests the member list with the fixed arguments 1 and 5. Failures are only logged, so the
     * member view keeps whatever it last showed.
     */
    private void loadMembers(){
        new GroupUsersRequest(groupId,1,5,new BaseHttpCallback(){
            public void handleResponse(BaseResponse<GroupUserListBean> response) {
                if (response.dataInfo != null) {
                    bindMembers(response.dataInfo);
                }
            }

            @Override
            public void onFailed(int responseCode) {
                Log.e("PiELog","GroupUsersRequest.onFailed: "+responseCode);
            }

            @Override
            public void onException(HttpResponse e) {
                Log.e("PiELog","GroupUsersRequest.onFailed: "+e.getCode());
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse) o);
            }
        });

    }

    /**
     * Sets the reminder text and matching icon, with the off icon and text as the default branch.
     */
    private void updateNotifyIcon(boolean isNoticeNow) {
        int remindIconRes = R.mipmap.icon_notify_off;
        if (isNoticeNow) {
            settingTextView.setText(getString(R.string.group_settings_msg_remind_desc));
            remindIconRes = R.mipmap.icon_notify_on;

        } else {
            settingTextView.setText(getString(R.string.group_settings_msg_donot_remind_desc));
        }
        Drawable drawable = ContextCompat.getDrawable(GroupActivity.this, remindIconRes);
        if (drawable != null) {
            // setCompoundDrawables draws a drawable only with bounds set, so bounds take the
            // drawable's minimum size before it is placed left of the text with 4dp of padding.
            drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
            settingTextView.setCompoundDrawables(drawable, null,null,null);
            settingTextView.setCompoundDrawablePadding(DensityUtil.dpToPx(4.0F));
        }
    }
}
