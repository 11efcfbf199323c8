/*
 * Lets the user pick friends from a searchable list with a letter index and invite them to a room,
 * a group or a game, chosen by the type that the static start methods put in the intent. onCreate
 * reads the extras, finds the views, builds the adapter and loads friends, and only then binds
 * listeners, since bindListeners uses the adapter created along the way. loadFriends fills
 * friends, drops users that GroupMemberLoader already lists for the invite type, sorts and groups
 * them, and builds the selections list that tracks check state by user id. A status request then
 * updates and re-sorts the list. The OK button sends a request, stores a local invite message for
 * each chosen user and closes the screen.
 */
package com.lansanix.pie.room.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.account.AccountManager;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.inter.ImLocalResultbak;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.GroupInviteMessage;
import com.lansanix.im.msgType.group.GroupUserInviteMessage;
import com.lansanix.im.utils.MessageUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.business.ChatDatabaseCache;
import com.lansanix.pie.game.GamePayRequest;
import com.lansanix.pie.group.GroupMemberLoader;
import com.lansanix.pie.jsonbean.FriendBean;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.Group;
import com.lansanix.pie.jsonbean.GroupInfoBean;
import com.lansanix.pie.jsonbean.GroupUserListBean;
import com.lansanix.pie.jsonbean.PieUserCenter;
import com.lansanix.pie.jsonbean.PieUserInfo;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.jsonbean.eventbean.OnePullFriendsListEvent;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.manager.FriendListManager;
import com.lansanix.pie.requests.friend.FriendStateRequest;
import com.lansanix.pie.requests.group.GroupInfoRequest;
import com.lansanix.pie.requests.group.GroupUsersRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.service.FriendManager;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.EmptyViewUtils;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.game2.GameInviter;
import com.lansanix.pie.zzz.home.fragment.IndexBar;
import com.lansanix.pie.zzz.home.fragment.IndexedItem;
import com.lansanix.pie.zzz.home.fragment.SideBar;
import com.lansanix.pie.zzz.home.fragment.SortComparator;
import com.lansanix.pie.room.request.GroupInviteFriendRequest;
import com.lansanix.pie.room.request.InviteUsersRequest;
import com.greendao.gen.GameDao;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvitationActivity extends BaseActivity {
    private Game game;
    /**
     * Static, so every instance of this activity shares it and each readIntentExtras call
     * overwrites it; the OK handler and loadFriends both branch on it.
     */
    private static int inviteType;
    private  String password;
    private String targetId;
    private  String groupName;
    private  String groupPic;
    private  String groupHostId;
    private  String groupHostName;
    /**
     * Matches exactly one ASCII letter; groupByInitial tests only the first character of an item's
     * letter against it.
     */
    private Pattern letterPattern=Pattern.compile("[a-zA-Z]");
    /**
     * Candidate friends left after existing members are removed; clearing the search rebuilds the
     * list from a copy of it, and loadFriendStates changes its entries in place.
     */
    private List<IndexedItem> friends=new ArrayList<>();
    /**
     * Group members fetched for type 11; friends.removeAll drops the friends that are equal to
     * these items under IndexedItem equality.
     */
    private List<IndexedItem> groupUsers=new ArrayList<>();
    private SortComparator comparator;
    private com.lansanix.pie.zzz.home.fragment.IndexBar indexBar;
    private SideBar sideBar;

    private FriendInvitationAdapter adapter;
    private RecyclerView friendList;
    private ImageView  searchIcon;
    private Toolbar toolbar;
    private EditText searchEdit;
    private TextView okButton;
    /**
     * One InvitationItem per row of the grouped list, in the same order and keyed by user id
     * through getName; the adapter gets this same list, so check marks are read from it.
     */
    private List<InvitationItem> selections = new ArrayList<>();
    /**
     * Milliseconds, default 86,400,000 (24 × 60 × 60 × 1000); onCreate replaces it from
     * preferences, and offline friends whose last login is at least this old get marked selected.
     */
    public static long wakeUpInterval = 24 * 60 * 60 * 1000;
     /**
      * Reset at the start of each send batch so that only the first inserted message of the batch
      * also posts its content.
      */
     private boolean firstUserInvite = true;
     private boolean firstInvite = true;
    /**
     * A friend with no group gets group type 0; the age comes from DateUtils.yearsBetween(now,
     * birthday), and callers pass FriendListManager's pullingUserId as now.
     */
    private IndexedItem createFriendItem(long now, FriendBean f){
        Group group=f.getGroup();
        int groupType;
        if(group!=null){
            groupType=group.getGroupType();
        }else{
            groupType=0;
        }
        return new IndexedItem(String.valueOf(f.getUserId()),f.getHeadPic(),f.isOnline(),f.getNickName(),f.getSex(),DateUtils.yearsBetween(now,f.getBirthday()),groupType);
    }
    /**
     * Builds a row from a stored friend record for search results, always offline and with group
     * type 0; sex and birthday are unboxed, so a null in either throws NullPointerException.
     */
    private IndexedItem createFriendItemFromData(Long now, FriendData f){
        return new IndexedItem(f.userId.toString(),f.headPic,false,f.nickName,f.sex.intValue(),DateUtils.yearsBetween(now.longValue(),f.birthday.longValue()),0);
    }
    /**
     * Stable split: items whose letter starts with an ASCII letter come first, then items with an
     * empty letter or another first character, each group in input order. For example Bob, #x, Amy
     * gives Bob, Amy, #x. A null or empty input gives an empty list.
     */
    private List<IndexedItem> groupByInitial(List<IndexedItem> itemList)
    {
        var ans=new ArrayList<IndexedItem>();
        var numAndOther=new ArrayList<IndexedItem>();
        var alphabets=new ArrayList<IndexedItem>();
        if(itemList!=null&&itemList.size()>0){
            for(int i=0;i<itemList.size();i++)
            {
                var item=itemList.get(i);
                if (item.letter.equals("")) {
                    numAndOther.add(item);
                } else {
                    var firstLetterString = "" + item.letter.charAt(0);
                    if (letterPattern.matcher(firstLetterString).matches()) {
                        alphabets.add(item);

                    } else {
                        numAndOther.add(item);
                    }
                }
            }
        }
        ans.addAll(alphabets);
        ans.addAll(numAndOther);
        return ans;
    }




    /**
     * The password extra is added only when it is non-empty, so readIntentExtras gets null for a
     * room with no password.
     */
    public static void startInvite(Context context, int type, String id,String password) {
        Intent intent = new Intent(context, InvitationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        if(!android.text.TextUtils.isEmpty(password)) {
                intent.putExtra("iEXTRA_passwordd", password);
        }
        context.startActivity(intent);
    }
    /**
     * Extra names must match the keys read in readIntentExtras; the group name, picture and host
     * details end up in both the group request and the local invite message.
     */
    public static void startGroupInvite(Context context, int type, String id, String name,  String pic,  String groupHostId,  String groupHostName) {

        Intent intent = new Intent(context, InvitationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("pic", pic);
        intent.putExtra("group_host_id", groupHostId);
        intent.putExtra("EXTRA_GROUP_HOST_NAME", groupHostName);
        context.startActivity(intent);
    }
     /**
      * For each target id this builds a room invite from the current user and has MessageUtils
      * store it locally as a sent message for that user; on success the stored Message is posted
      * on EventBus.
      */
     private void sendGroupInvites(List<Object> toUserIds, String groupId, String password) {
        firstInvite = true;
        for (int i = 0; i < toUserIds.size(); i++) {
            GroupInviteMessage gium = new GroupInviteMessage();
//2为房间,11为群
            gium.groupType = 2;
            gium.fromUserId = PiE.Companion.getUser().getUserId();
            gium.fromUserHeadPic = PiE.Companion.getUser().getHeadPic();
            gium.fromUserName = PiE.Companion.getUser().getNickName();
            gium.groupId = groupId;
            gium.password = password;

            // Ids are the Strings collected from getName, so toString leaves them unchanged.
            MessageUtils.insertSuccessMsgToDB(gium, toUserIds.get(i).toString(), new ImLocalResultbak() {


                @Override
                public void onSuccess(Object o) {
                    handleInsertedMessage((Message) o);

                }

                public void handleInsertedMessage(Message o) {

                    EventBusUtils.post(o);
                    // Callbacks may come after the loop ends, so the content is posted once per
                    // batch, for whichever insert succeeds first and not necessarily the first
                    // user.
                    if(firstInvite){
                        EventBusUtils.post(o.getContent());
                        firstInvite=false;
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }
    }
     /**
      * Same flow as sendGroupInvites, but the message also carries the group name, picture and
      * host details, and firstUserInvite limits content posting to one per batch.
      */
     private void sendGroupUserInvites(List<Object> toUserIds, String groupId, String groupName, String groupPic, String groupHostId, String groupHostName) {
        firstUserInvite = true;

        for (int i = 0; i < toUserIds.size(); i++) {
            GroupUserInviteMessage gium = new GroupUserInviteMessage();
            //2为房间,11为群
            gium.groupType = 11;
            gium.fromUserId = PiE.Companion.getUser().getUserId();
            gium.fromUserHeadPic = PiE.Companion.getUser().getHeadPic();
            gium.fromUserName = PiE.Companion.getUser().getNickName();
            gium.groupId = groupId;
            gium.groupName = groupName;
            gium.groupPic = groupPic;
            gium.groupHostId = groupHostId;
            gium.groupHostName = groupHostName;

            MessageUtils.insertSuccessMsgToDB(gium, toUserIds.get(i).toString(), new ImLocalResultbak() {


                @Override
                public void onSuccess(Object o) {

                    handleInsertedMessage((Message) o);


                }

                public void handleInsertedMessage(Message o) {
                    EventBusUtils.post(o);
                    if(firstUserInvite){
                        firstUserInvite=false;
                        EventBusUtils.post(o.getContent());

                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }


    }
    /**
     * Optional group extras are set only when present, so for room and game invites those fields
     * stay null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        inviteType = intent.getIntExtra("type", 0); //房间 2  群聊 11  游戏 4
        targetId = intent.getStringExtra("id");
        if(getIntent().hasExtra("name")){
            groupName=getIntent().getStringExtra("name");
        }
        if(getIntent().hasExtra("pic")){
            groupPic=getIntent().getStringExtra("pic");
        }
        if(getIntent().hasExtra("group_host_id")){
            groupHostId=getIntent().getStringExtra("group_host_id");
        }
        if(getIntent().hasExtra("EXTRA_GROUP_HOST_NAME")){
            groupHostName=getIntent().getStringExtra("EXTRA_GROUP_HOST_NAME");
        }

        password = intent.getStringExtra("iEXTRA_passwordd");

        // For game invites the game is looked up by id in the local database; unique() returns
        // null when no row matches.
        if (inviteType == 4) {
            game = (Game) PiE.Companion.getDaoSession().getGameDao().queryBuilder().where(GameDao.Properties.GameId.like(targetId)).unique();
            // finish() only schedules the close, so onCreate still runs the rest of its setup.
            if (game==null) finish();
        }

    }

    private void bindListeners() {
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The row's key is a user id; the loop finds the selection with the same id and
                // flips its check state.
                var item = (IndexedItem)adapter.getItem(position);

                for(var i = 0; i < selections.size(); i++){

                    if(selections.get(i).getName().equals(item.key)){
                        selections.get(i).setChecked(!selections.get(i).isChecked());
                        boolean checked = selections.get(i).isChecked();
                        if(checked)
                        {
                            // While a search is active, this scrolls to i, the item's index in
                            // selections; that index follows the full grouped list that clearing
                            // the search below brings back.
                            if(!searchEdit.getText().toString().equals("")){
                                friendList.scrollToPosition(i);
                                LinearLayoutManager mLayoutManager =
                                        (LinearLayoutManager) friendList.getLayoutManager();
                                mLayoutManager.scrollToPositionWithOffset(i, 0);
                            }


                        }



                    }
                }
                // Setting the text fires afterTextChanged right away, which swaps the search
                // results for the full grouped list.
                searchEdit.setText("");

                // Redraws the rows so their check marks follow the toggled selection.
                InvitationActivity.this.adapter.notifyDataSetChanged();

                updateOkButtonVisibility();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When needFloatPermission() returns true, the overlay permission dialog is shown
                // and no invite is sent.
                if (needFloatPermission()) {
                    showOverlayPermissionDialog();
                    return;
                }

                // 2 is a room, 11 a group and 4 a game; any other type does nothing.
                switch (inviteType) {
                    case 2:
                        inviteRoomFriends();
                        break;
                    case 11:
                        inviteGroupUsers();
                        break;
                    case 4:
                        inviteGameFriends();
                        break;
                    default:
                        break;
                }
            }
        });

       sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // The section is the touched letter's char code, for example 'B' gives 66; -1
                // means no row starts that section.
                var position = adapter.getPositionForSection((int)letter.charAt(0));
                if (position != -1) {
                    // Adapter positions count header views, so the target moves down by one when a
                    // header exists.
                    if (adapter.getHeaderLayoutCount() != 0) {
                        position++;
                    }
                    friendList.scrollToPosition(position);
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) friendList.getLayoutManager();
                    // An offset of 0 places the section's first row at the top of the list.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Does nothing once isFinish() returns true.
                if(isFinish()){
                    return;
                }
                List<IndexedItem> displayItems;
                // With a search term, rows come from a database search for the current user; the
                // adapter switches to keyword mode and both index bars are hidden.
                if(searchEdit.getText()!=null && !searchEdit.getText().toString().equals("")){
                    displayItems=new ArrayList<>();
                    List<FriendData> result = FriendDataManager.getInstance().searchFriends(searchEdit.getText().toString(), AccountManager.getInstance().getCurrentUserId());
                      for(int i=0; i<result.size(); i++){
                        displayItems.add(createFriendItemFromData(FriendListManager.getInstance().pullingUserId, result.get(i)));
                        }
                    if(adapter==null){
                        return;
                    }
                    adapter.setNormalMode(false);
                    adapter.setKeyword(searchEdit.getText().toString());
                    indexBar.setVisibility(View.GONE);
                    sideBar.setVisibility(View.GONE);
                    // No hits shows a single item keyed "-1" instead of an empty list.
                    if(displayItems.size()==0){
                        displayItems.add(new IndexedItem("-1"));
                    }
                }else{
                    // No term: a sorted copy of friends is grouped by initial, so friends itself
                    // keeps its order, and the index bars are shown again.
                    List<IndexedItem> tmpItemList=new ArrayList<>(friends);
                    if(adapter==null){
                        return;
                    }
                    adapter.setNormalMode(true);
                    indexBar.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.VISIBLE);
                    Collections.sort(tmpItemList,comparator);
                    displayItems=groupByInitial(tmpItemList);
                }
                adapter.setNewData(displayItems);
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    searchIcon.setImageResource(R.drawable.icon_friend_search_un_default);
                }else{
                    searchIcon.setImageResource(R.drawable.icon_friend_search_default);
                }
            }
        });

    }

    /**
     * loadFriends runs last because it fills this adapter.
     */
    private void setupToolbarAndAdapter() {
        adapter = new FriendInvitationAdapter(R.layout.item_invitation_friend_adapter);
        adapter.setEmptyView(new EmptyViewUtils(this,8));

        friendList.setAdapter(adapter);

        toolbar.setTitle(R.string.my_friend);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         loadFriends();

    }

    /**
     * Has to run before setupToolbarAndAdapter, which attaches the adapter to friendList and sorts
     * with the comparator made here.
     */
    private void findViews() {
        sideBar =  findViewById(R.id.country_sidebar);
        indexBar= findViewById(R.id.index_bar);
        toolbar = findViewById(R.id.toolbar_common);
        okButton =  findViewById(R.id.text_invitation_friend_ok);
        searchIcon=findViewById(R.id.img_invitation_friend_search);
        searchEdit=findViewById(R.id.invitation_friend_search_edit);
        friendList =  findViewById(R.id.rv_invitation_friends);
        friendList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        comparator=new SortComparator();
    }

    /**
     * recPullUser is an EventBus subscriber; returning true opts this activity into EventBus.
     */
    @Override
    public boolean needEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        readIntentExtras();
        // Stored as a string with default "86400000", one day in milliseconds; a value that does
        // not parse, such as "abc", falls back to the same 86,400,000. Because the field is
        // static, the value carries over to later instances.
        String userHospitalityTime = PreferenceUtils.getString(this,"wakeUpTime","86400000");
        try {
            wakeUpInterval =  Long.valueOf(userHospitalityTime);
        } catch (Exception e) {
            wakeUpInterval = 24 * 60 * 60 * 1000;
        }
        findViews();
        setupToolbarAndAdapter();
        bindListeners();
    }

    /**
     * Collects the checked ids, then asks GamePayRequest to pay for the game; players are invited
     * through GameInviter only in onSuccess4. finish() runs at once, without waiting for the
     * payment result.
     */
    void inviteGameFriends() {
        List<Object> uids = new ArrayList<Object>();
        for (int i = 0; i < selections.size(); i++) {
            if (selections.get(i).isChecked()) {
                uids.add(selections.get(i).getName());
            }
        }

        new GamePayRequest().payGame(this, "" + game.getGameId(), new GamePayRequest.PayCallback() {
            @Override
            public void onSuccess4() {
                GameInviter.create().invite(game, uids,true, null);
            }

            @Override
            public void onFailure() {
            }
        });
        finish();
    }

    /**
     * Builds InviteUsersRequest with the room id, password and checked ids, and shows the success
     * toast without waiting for a reply. It then stores local invite messages and closes.
     */
    void inviteRoomFriends() {
        List<Object> uids = new ArrayList<Object>();
        for (int i = 0; i < selections.size(); i++) {
            if (selections.get(i).isChecked()) {
                uids.add(selections.get(i).getName());
            }
        }
        new InviteUsersRequest(targetId,password,uids);
        ToastUtils.show(R.string.invite_success);
        sendGroupInvites(uids, targetId, password);
        finish();
    }
    /**
     * Same order as inviteRoomFriends, using the group fields read from the intent.
     */
    void inviteGroupUsers() {
        List<Object> uids = new ArrayList<Object>();
        for (int i = 0; i < selections.size(); i++) {
            if (selections.get(i).isChecked()) uids.add(selections.get(i).getName());
        }
        new GroupInviteFriendRequest(targetId,groupName,groupPic,groupHostId,groupHostName,uids);
        ToastUtils.show(R.string.invite_success);
        sendGroupUserInvites(uids, targetId, groupName,groupPic,groupHostId,groupHostName);
        finish();
    }
    /**
     * The button shows only while at least one selection is checked; an empty selections list
     * hides it.
     */
    public void updateOkButtonVisibility() {


        boolean visible = false;
        for (InvitationItem item : selections) {
            if (item.isChecked()) {
                visible = true;
                break;
            }
        }

        okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
     * Rebuilds the list from scratch, so any earlier check marks are dropped and the OK button is
     * hidden until something is checked again.
     */
    private void loadFriends(){
        friends.clear();
        selections.clear();
        updateOkButtonVisibility();
        List<FriendBean> result= FriendListManager.getInstance().getFriendList();
        boolean exsit;
        for(int i=0;i<result.size();i++){
            FriendBean bean=result.get(i);
            // For a non-zero type, friends that GroupMemberLoader already lists for that type are
            // left out; type 0 keeps every friend.
            if(inviteType!=0){
                exsit=false;
                var userInfoList= GroupMemberLoader.getInstance(inviteType).getUsers();
                if(userInfoList!=null){
                    for (var friend : userInfoList) {
                        // The loop does not break on a match and scans the whole member list.
                        if (friend.userId.equals(bean.getUserId())) {
                            exsit = true;
                        }
                    }
                }

                if(!exsit)friends.add(createFriendItem(FriendListManager.getInstance().pullingUserId,bean));
            }else{
                friends.add(createFriendItem(FriendListManager.getInstance().pullingUserId,bean));

            }
        }
        //sort and compute alpha

        if(friends.size()>0)
        {
            Collections.sort(friends,comparator);
            List<IndexedItem> tempItems = groupByInitial(friends);
            for(int j = 0; j < tempItems.size(); j++){
                // Selections take the grouped order, so index i in selections matches row i of the
                // unfiltered list.
                selections.add(new InvitationItem(tempItems.get(j).key, false));
            }
            adapter.setItems(selections);
            adapter.setNewData(tempItems);
            // For groups, the group info supplies the member count, then the member list is
            // fetched so current members can be removed before statuses are loaded. Every failure
            // path still calls loadFriendStates, but a null dataInfo on group info stops the
            // chain.
            if(inviteType==11){
                new GroupInfoRequest(targetId, new BaseHttpCallback<BaseResponse<GroupInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<GroupInfoBean> response) {
                        if(response.dataInfo!=null){
                            GroupInfoBean infoBean=response.dataInfo;
                            int userNumber;
                            try {
                                // A member count that does not parse skips the member fetch and
                                // goes straight to loading statuses.
                                userNumber = Integer.parseInt(infoBean.getUserNumber());
                            }catch (NumberFormatException numberFormatException){
                                loadFriendStates();
                                return ;
                            }
                             new GroupUsersRequest(targetId, 1, userNumber, new BaseHttpCallback<BaseResponse<GroupUserListBean>>() {
                                @Override
                                public void onSuccess(BaseResponse<GroupUserListBean> response) {
                                    if(response!=null && response.dataInfo!=null){
                                        for(GroupUserListBean.GroupInfoUserBean user:response.dataInfo.list){
                                            IndexedItem data=new IndexedItem();
                                            // Each member becomes an item keyed by user id with
                                            // the nickname as letter; only friends changes here,
                                            // and loadFriendStates later redraws the adapter from
                                            // it.
                                            data.key=user.userId;
                                             data.letter=user.user.nickName;
                                            groupUsers.add(data);
                                        }
                                        friends.removeAll(groupUsers);
                                    }
                                    loadFriendStates();
                                }

                                @Override
                                public void onFailed(int reasonCode) {
                                    loadFriendStates();
                                }

                                @Override
                                public void onException(HttpResponse response) {
                                    loadFriendStates();
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailed(int reasonCode) {
                        loadFriendStates();
                    }

                    @Override
                    public void onException(HttpResponse response) {
                        loadFriendStates();
                    }
                });
            }else{
                loadFriendStates();
            }
        }else{
            // With no cached friends, asks FriendManager to fetch friends since the stored friend
            // time; recPullUser calls loadFriends again when an OnePullFriendsListEvent arrives.
            FriendManager.getInstance().fetchFriends(ChatDatabaseCache.getInstance().getFriendTime(PiE.Companion.getUser().getUserId()),PiE.Companion.getUser().getUserId());
            RelativeLayout friendListRoot = findViewById(R.id.fl_friend_list);
        }

    }

    /**
     * Requests status for every id in friends and gets a map keyed by user id. Friends with an
     * entry are pinned when online, and their group id and type go into subtitle and sortOrder.
     * The list is then re-sorted and shown; on failure the list from loadFriends stays.
     */
    private void  loadFriendStates() {
        List<String> friendIds=new ArrayList<>();
        for(IndexedItem item:friends){
            friendIds.add(item.key);
        }
        List<String> references=new ArrayList<>();
        new FriendStateRequest(friendIds,new BaseHttpCallback<BaseResponse<Map<String, PieUserCenter>>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, PieUserCenter>> response) {
                if(isFinish()){
                    return;
                }
                Map<String, PieUserCenter> userMap=response.dataInfo;
                if(userMap==null){
                    return ;
                }
                for(int step=0;step<friends.size();step++){
                    var friend=friends.get(step);
                    PieUserCenter userCenter=userMap.get(friend.key);
                    if(userCenter!=null){
                        PieUserInfo user=userCenter.user;
                        if(user!=null){
                            friend.pinned=user.isOnline();
                            // Example: with the one-day interval, a last login two days ago gives
                            // 172,800,000 ≥ 86,400,000, so an offline friend is marked selected;
                            // online friends are never marked.
                            final long residue = System.currentTimeMillis() - user.getLastLoginTime();
                            if (residue >= wakeUpInterval && !user.isOnline()) {
                                friend.setSelected(true);
                            }

                        }
                        Group group=userCenter.group;
                        if(group!=null){
                            friend.subtitle=group.getGroupId();
                            friend.sortOrder=group.getGroupType();
                        }
                    }
                }
                //re-sort now
                Collections.sort(friends, new Comparator<IndexedItem>() {
                    @Override
                    public int compare(IndexedItem o1, IndexedItem o2) {
                        if(o1.pinned==true && o2.pinned==true){
                            return 0;
                        }else if(o1.pinned==true && o2.pinned==false){
                            return -1;
                        }else if(o1.pinned==false && o2.pinned==true){
                            return 1;
                        }else {
                            return 0;
                        }
                    }
                });
                //sort alpha again
                Collections.sort(friends,comparator);
                List<IndexedItem> tempItems = groupByInitial(friends);
                //notify list update
                if(adapter!=null){
                    adapter.setNewData(tempItems);
                }
            }

            @Override
            public void onFailed(int reasonCode) {

            }

            @Override
            public void onException(HttpResponse response) {

            }
        });
    }



    /**
     * Runs on the main thread and rebuilds the whole list, which clears any current check marks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recPullUser(OnePullFriendsListEvent onePullFriendsListEvent){

        loadFriends();


    }
}
