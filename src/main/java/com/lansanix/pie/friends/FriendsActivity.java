/*
 * Shows the user's friends either as a plain list, where a tap opens a chat or a profile (type 0),
 * or as a multi-select picker that invites the checked friends to an audio room (2), a game (4) or
 * a group (11). onCreate reads the intent extras, builds the views and calls loadFriends.
 * loadFriends fills friends from FriendListManager and may drop people who are already members;
 * refreshFriendStates then fetches online states, re-sorts the list and publishes it.
 * checkedStates runs parallel to friends, so methods that reorder or remove entries first capture
 * the checked items and rebuild the flags afterwards with restoreChecked. Event-bus handlers keep
 * the list in step with removals, updates and online changes.
 */
package com.lansanix.pie.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.account.AccountManager;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.inter.ImLocalResultbak;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.FriendRemoveMessage;
import com.lansanix.im.msgType.GroupInviteMessage;
import com.lansanix.im.msgType.group.GroupUserInviteMessage;
import com.lansanix.im.utils.MessageUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.business.ChatDatabaseCache;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.game.GamePayRequest;
import com.lansanix.pie.group.GroupMemberLoader;
import com.lansanix.pie.jsonbean.FriendBean;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.Group;
import com.lansanix.pie.jsonbean.GroupInfoBean;
import com.lansanix.pie.jsonbean.GroupUserListBean;
import com.lansanix.pie.jsonbean.LeadinginFriendsEntry;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.PieUserCenter;
import com.lansanix.pie.jsonbean.PieUserInfo;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.jsonbean.eventbean.FriendOnlineStateChangedEvent;
import com.lansanix.pie.jsonbean.eventbean.IMCurrent;
import com.lansanix.pie.jsonbean.eventbean.OnePullFriendsListEvent;
import com.lansanix.pie.jsonbean.eventbean.UpdateFriendsListEvent;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.manager.FriendListManager;
import com.lansanix.pie.requests.friend.FriendStateRequest;
import com.lansanix.pie.requests.group.GroupInfoRequest;
import com.lansanix.pie.requests.group.GroupUsersRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.service.FriendManager;
import com.lansanix.pie.ui.activity.IMChatActivity;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.EmptyViewUtils;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.game2.GameInviter;
import com.lansanix.pie.zzz.home.fragment.IndexBar;
import com.lansanix.pie.zzz.home.fragment.IndexedItem;
import com.lansanix.pie.zzz.home.fragment.SideBar;
import com.lansanix.pie.zzz.home.fragment.SortComparator;
import com.lansanix.pie.room.request.GroupInviteFriendRequest;
import com.lansanix.pie.room.request.InviteUsersRequest;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;
import com.greendao.gen.GameDao;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Friends list manager
 * open type: 0 friend list, 2 invite to audio room, 4 invite to game, 11 invite to group
 */
public class FriendsActivity extends BaseActivity {

    //好友列表显示页面的
    private Toolbar toolbar;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private ImageView searchIcon;
    /**
     * Mode taken from the "type" extra. 0 is the chat list; 2, 4 and 11 make rows toggle a checked
     * flag and give the confirm button an action. Any other value makes rows toggle, but the
     * confirm button does nothing.
     */
    private int openType = 0;

    private IndexBar indexBar;
    private SideBar sideBar;

    private RecyclerView friendsRecyclerView;
    private FriendListAdapter friendsAdapter;
    private RecyclerView leadingInFriendsView;

    private String targetId;
    private String groupName;
    private String groupPic;
    private String groupHostId;
    private String groupHostName;
    private Game game;
    private TextView confirmButton;
    /**
     * Master list that the invite methods index into. The adapter only receives the re-ordered
     * copy made by sortFriendsByInitial, so an adapter position can differ from the index here.
     */
    private List<IndexedItem> friends = new ArrayList<>();
    /**
     * Filled from the group member response for type 11 and passed to friends.removeAll, so
     * existing members drop out of the picker.
     */
    private List<IndexedItem> groupUsers = new ArrayList<>();
    /**
     * Checked flag for the friend at the same index. It may be shorter than friends: checkedItems
     * stops at the shorter list, and the row click handler pads it with false before toggling.
     */
    private List<Boolean> checkedStates = new ArrayList<>();
    private SortComparator friendComparator;

    /**
     * Matches exactly one ASCII letter. It is tested against the first character of an item's
     * letter field only.
     */
    private Pattern letterPattern = Pattern.compile("[a-zA-Z]");

    /**
     * Milliseconds a friend must have been away, while offline, before refreshFriendStates marks
     * the item selected. The default 24*60*60*1000 equals 86,400,000. onCreate overwrites it from
     * preferences, and being static it is shared by every instance.
     */
    public static long wakeUpTime = 24 * 60 * 60 * 1000;


    /**
     * Builds a row from a server friend bean, using the user id as key, the head picture, online
     * flag, nickname and sex. Age is whole years from the given timestamp to the birthday, and the
     * group type is 0 when the bean has no group.
     */
    private IndexedItem buildItem(long pullingTimestamp, FriendBean bean) {
        Group group = bean.getGroup();
        int type = (group != null) ? group.getGroupType() : 0;
        return new IndexedItem(bean.getUserId() + "", bean.getHeadPic(), bean.isOnline(), bean.getNickName(), bean.getSex(),
                DateUtils.yearsBetween(pullingTimestamp, bean.getBirthday()), type);
    }

    /**
     * Builds a row from a local database record, as used by search. These rows always start
     * offline with group type 0, since the record carries no online or group state.
     */
    private IndexedItem buildItem(Long pullingTimestamp, FriendData friendData) {
        return new IndexedItem(friendData.userId.toString(), friendData.headPic, false, friendData.nickName, friendData.sex,
                DateUtils.yearsBetween(pullingTimestamp, friendData.birthday), 0);
    }

    /**
     * Stable partition of an already sorted list. Items whose letter starts with A–Z or a–z come
     * first and all others follow, each group keeping its order. For example, [anna, 7even, Bob]
     * becomes [anna, Bob, 7even]. Null or empty input yields a new empty list, and the input list
     * is not modified.
     */
    private List<IndexedItem> sortFriendsByInitial(List<IndexedItem> has_sort_friends) {
        List<IndexedItem> newFriends = new ArrayList<>();
        List<IndexedItem> letterFriends = new ArrayList<>();
        List<IndexedItem> otherFriends = new ArrayList<>();
        if (has_sort_friends != null && has_sort_friends.size() > 0) {
            for (int i = 0; i < has_sort_friends.size(); i++) {
                IndexedItem indexedItem = has_sort_friends.get(i);
                // An empty letter stays "", which fails the pattern, so that item goes to the
                // trailing group.
                String letter = "";
                if (!indexedItem.letter.equals("")) {
                    letter = indexedItem.letter.charAt(0) + "";
                }
                Matcher m = letterPattern.matcher(letter);
                if (m.matches()) {
                    letterFriends.add(indexedItem);
                } else {
                    otherFriends.add(indexedItem);
                }
            }
        }

        newFriends.addAll(letterFriends);
        newFriends.addAll(otherFriends);

        return newFriends;
    }

    /**
     * Returns the friends whose flag is true. Callers take this snapshot before friends changes so
     * the selection follows the items rather than their old indices.
     */
    private List<IndexedItem> checkedItems() {
        List<IndexedItem> checked = new ArrayList<>();
        for (int i = 0; i < checkedStates.size() && i < friends.size(); i++) {
            if (checkedStates.get(i)) {
                checked.add(friends.get(i));
            }
        }
        return checked;
    }

    /**
     * Rebuilds checkedStates to exactly friends.size() entries, each true when checked contains
     * that item under equals. For example, checked [B] with friends now [C, B, A] gives [false,
     * true, false].
     */
    private void restoreChecked(List<IndexedItem> checked) {
        checkedStates.clear();
        for (IndexedItem item : friends) {
            checkedStates.add(checked.contains(item));
        }
    }

    /**
     * Sets only "type" and "id", so the group name, picture and host fields stay null when this
     * launcher is used.
     */
    public static void start(Context context, int type, String id) {
        Intent intent = new Intent(context, FriendsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * For each invited user id, builds a group-type-2 invite carrying the current user's id,
     * picture and name. It hands the invite to MessageUtils.insertSuccessMsgToDB under that user's
     * id. On success both the Message and its content are posted on the event bus; errors are
     * ignored.
     */
    private void sendGroupInvite(List<Object> invited, String id) {
        for (Object friend : invited) {
            GroupInviteMessage content = new GroupInviteMessage();
            content.groupType = 2;
            content.fromUserId = PiE.Companion.getUser().getUserId();
            content.fromUserHeadPic = PiE.Companion.getUser().getHeadPic();
            content.fromUserName = PiE.Companion.getUser().getNickName();
            content.groupId = id;
            MessageUtils.insertSuccessMsgToDB(content, friend.toString(), new ImLocalResultbak() {
                @Override
                public void onSuccess(Object object) {
                    postMessage((Message) object);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }

                private void postMessage(Message message) {
                    EventBusUtils.post(message);
                    EventBusUtils.post(message.getContent());
                }
            });
        }
    }

    /**
     * Same flow as sendGroupInvite for type-11 group invites, with group name, picture and host
     * filled in. Only the Message itself is posted on the event bus.
     */
    private void sendGroupUserInvite(List<Object> invited, String id, String groupName,String groupPic,String groupHostId,String groupHostName) {
        for (Object friend : invited) {
            GroupUserInviteMessage content = new GroupUserInviteMessage();
            content.groupType = 11;
            content.fromUserId = PiE.Companion.getUser().getUserId();
            content.fromUserHeadPic = PiE.Companion.getUser().getHeadPic();
            content.fromUserName = PiE.Companion.getUser().getNickName();
            content.groupId = id;
            content.groupName = groupName;
            content.groupPic = groupPic;
            content.groupHostId = groupHostId;
            content.groupHostName = groupHostName;
            MessageUtils.insertSuccessMsgToDB(content, friend.toString(), new ImLocalResultbak() {
                @Override
                public void onSuccess(Object object) {
                    postMessage((Message) object);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }

                private void postMessage(Message message) {
                    EventBusUtils.post(message);
                }
            });
        }
    }

    /**
     * Optional extras leave their fields null when absent. Type 4 additionally requires the game
     * to exist in the local database.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        openType = intent.getIntExtra("type", 0);
        targetId = intent.getStringExtra("id");
        if (getIntent().hasExtra("name")) {
            groupName = getIntent().getStringExtra("name");
        }
        if (getIntent().hasExtra("pic")) {
            groupPic = getIntent().getStringExtra("pic");
        }
        if (getIntent().hasExtra("group_host_id")) {
            groupHostId = getIntent().getStringExtra("group_host_id");
        }
        if (getIntent().hasExtra("EXTRA_GROUP_HOST_NAME")) {
            groupHostName = getIntent().getStringExtra("EXTRA_GROUP_HOST_NAME");
        }


        // With no matching game the activity finishes. This return only leaves readIntentExtras,
        // so onCreate still goes on to build the views and load friends.
        if (openType == 4) {
            game = PiE.Companion.getDaoSession().getGameDao().queryBuilder().where(GameDao.Properties.GameId.like(targetId))
                    .unique();
            if (game == null) {
                finish();
                return;
            }
        }
    }

    /**
     * Binds the views and wires each listener according to openType, so readIntentExtras must run
     * first.
     */
    private void initViews() {
        sideBar = findViewById(R.id.country_sidebar);
        indexBar = findViewById(R.id.index_bar);
        searchEdit = findViewById(R.id.friend_search_edit);
        searchLayout = findViewById(R.id.friend_search_lin);
        searchIcon = findViewById(R.id.img_friend_search);
        friendComparator = new SortComparator();

        PiE.Companion.getUser();
        toolbar = findViewById(R.id.toolbar_common);
        leadingInFriendsView = findViewById(R.id.rv_leadingin_friends);

        friendsRecyclerView = findViewById(R.id.rv_friends);
        toolbar.setTitle(R.string.my_friend);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendsActivity.this.finish();
            }
        });
        // Room and game invites show a horizontal strip of two import entries, both opening
        // LeadinginFriendsGuideActivity with types 1 and 5. Other modes hide friends_appbarlayout.
        if (openType == 2 || openType == 4) {//room invite or game invite
            List<LeadinginFriendsEntry> leadingInFriend = new ArrayList<>();
            LeadinginFriendsEntry leadingInFacebook = new LeadinginFriendsEntry()
                    .setImageResource(R.drawable.icon_invitation_facebook)
                    .setName(getResources().getString(R.string.friends_loaddingin_friends_of_facebook))
                    .setType(1)
                    .setIntentClass(LeadinginFriendsGuideActivity.class);
            LeadinginFriendsEntry leadingInMaillist = new LeadinginFriendsEntry()
                    .setImageResource(R.drawable.icon_invitation_maillist)
                    .setName(getResources().getString(R.string.friends_loaddingin_friends_of_maillist))
                    .setType(5)
                    .setIntentClass(LeadinginFriendsGuideActivity.class);
            leadingInFriend.add(leadingInFacebook);
            leadingInFriend.add(leadingInMaillist);
            LeadingInFriendsAdapter leadingInFriendsAdapter = new LeadingInFriendsAdapter(this, leadingInFriend);
            leadingInFriendsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            leadingInFriendsView.setAdapter(leadingInFriendsAdapter);
        } else {
            findViewById(R.id.friends_appbarlayout).setVisibility(View.GONE);
        }

        friendsRecyclerView.setLayoutManager(new LinearLayoutManager(FriendsActivity.this, LinearLayoutManager.VERTICAL, false));
        friendsAdapter = new FriendListAdapter(R.layout.item_friend_adapter);
        friendsAdapter.setEmptyView(new EmptyViewUtils(this, 8));
        friendsRecyclerView.setAdapter(friendsAdapter);

        confirmButton = findViewById(R.id.text_friend_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the floating-window permission is still needed, a dialog is shown and no
                // invite is sent.
                if (needFloatPermission()) {
                    showOverlayPermissionDialog();
                    return;
                }
                switch (openType) {
                    case 0:
                        break;
                    case 2:
                        inviteSelectedToAudioRoom();
                        break;
                    case 4:
                        inviteSelectedToGame();
                        break;
                    case 11:
                        inviteSelectedToRoom();
                        break;
                    default:
                        break;
                }
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = friendsAdapter.getPositionForSection(Integer.valueOf(s.charAt(0)));
                // -1 means no row starts with that letter. A header occupies adapter position 0,
                // so data position 5 becomes 6 when a header exists.
                if (position != -1) {
                    if (friendsAdapter.getHeaderLayoutCount() != 0) {
                        position++;
                    }
                    friendsRecyclerView.scrollToPosition(position);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) friendsRecyclerView.getLayoutManager();
                    // scrollToPositionWithOffset with offset 0 pins the row to the top, whereas
                    // scrollToPosition alone only brings it into view.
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
            public void afterTextChanged(Editable editable) {
                // Text changes that arrive while the activity is finishing are dropped.
                if (isFinish()) {
                    return;
                }
                List<IndexedItem> items = new ArrayList<>();
                // An empty query rebuilds rows straight from FriendListManager and sorts them with
                // the comparator and letter partition. It does not read the friends field.
                if (searchEdit.getText() == null || searchEdit.getText().toString().equals("")) {
                    List<FriendBean> friendBeans = FriendListManager.getInstance().getFriendList();
                    for (int i = 0; i < friendBeans.size(); i++) {
                        items.add(buildItem(FriendListManager.getInstance().pullingUserId, friendBeans.get(i)));
                    }
                    if (friendsAdapter == null) {
                        return;
                    }
                    friendsAdapter.setShowName(true);
                    indexBar.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.VISIBLE);
                    Collections.sort(items, friendComparator);
                    items = sortFriendsByInitial(items);
                    friendsAdapter.setNewData(items);
                    return;
                }
                // A non-empty query searches the local database for the current account. The index
                // and side bars are hidden, and the adapter gets the keyword with names hidden.
                List<FriendData> matchedList = FriendDataManager.getInstance().searchFriends(searchEdit.getText().toString(), AccountManager.getInstance().getCurrentUserId());
                for (int i = 0; i < matchedList.size(); i++) {
                    items.add(buildItem(Long.valueOf(FriendListManager.getInstance().pullingUserId), matchedList.get(i)));
                }

                if (friendsAdapter == null) {
                    return;
                }

                friendsAdapter.setShowName(false);
                friendsAdapter.setKeyword(searchEdit.getText().toString());

                indexBar.setVisibility(View.GONE);
                sideBar.setVisibility(View.GONE);
                // A single placeholder item keyed "-1" stands in for an empty result so the
                // adapter has one row to show.
                if (items.size() == 0) {
                    items.add(new IndexedItem("-1"));
                }
                friendsAdapter.setNewData(items);
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    searchIcon.setImageResource(R.drawable.icon_friend_search_un_default);
                } else {
                    searchIcon.setImageResource(R.drawable.icon_friend_search_default);
                }
            }
        });


        // In list mode a tap on a child view opens the user's profile, and a tap on the row opens
        // the chat.
        if (openType == 0) {
            friendsAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    IndexedItem item = (IndexedItem) adapter.getItem(position);
                    UserCenterActivity.Companion.start(item.key, FriendsActivity.this);
                }
            });
            friendsAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    IndexedItem item = (IndexedItem) adapter.getItem(position);
                    IMChatActivity.Companion.start(item.key, FriendsActivity.this);
                }
            });
        } else {
            // Invite pickers: a tap checks or unchecks the friend; checkedStates runs parallel to
            // friends, which the invite methods read.
            friendsAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    // indexOf maps the displayed item back to friends, because the adapter holds a
                    // re-ordered copy. An item not found by equals, such as a search row, is
                    // ignored.
                    int index = friends.indexOf(adapter.getItem(position));
                    if (index < 0) {
                        return;
                    }
                    // Padding lets set(index, ...) work after friends has grown, for example after
                    // recUpdateFriend appended a new friend.
                    while (checkedStates.size() < friends.size()) {
                        checkedStates.add(false);
                    }
                    checkedStates.set(index, !checkedStates.get(index));
                    // The activated state mirrors the checked flag, so the row shows whether it is
                    // selected.
                    view.setActivated(checkedStates.get(index));
                }
            });
        }
    }

    /**
     * Rebuilds friends from the cached friend list while keeping the current selection, then
     * starts the group-member filtering and state refresh.
     */
    private void loadFriends() {
        List<IndexedItem> checked = checkedItems();
        friends.clear();
        List<FriendBean> friendBeans = FriendListManager.getInstance().getFriendList();
        for (int i = 0; i < friendBeans.size(); i++) {
            boolean isExisted = false;
            // In picker modes, users already in GroupMemberLoader's list for this openType are
            // left out.
            if (openType != 0) {
                List<PieUserInfo> users = GroupMemberLoader.getInstance(openType).getUsers();
                if (users != null) {
                    for (PieUserInfo user : users) {
                        if (user.userId.equals(friendBeans.get(i).getUserId())) {
                            isExisted = true;
                        }
                    }
                }
            }
            if (!isExisted) {
                friends.add(buildItem(FriendListManager.getInstance().pullingUserId, friendBeans.get(i)));
            }
        }
        // With friends present the list is sorted, its checks are restored and it is published at
        // once, before any network reply arrives.
        if (friends.size() > 0) {
            Collections.sort(friends, friendComparator);
            restoreChecked(checked);
            List<IndexedItem> sortedFriends = sortFriendsByInitial(friends);
            friendsAdapter.setNewData(sortedFriends);
            if (openType == 11) {
                // Type 11 first asks for the group info to learn the member count, then requests
                // the members with 1 and that count. After each reply refreshFriendStates runs,
                // except a group-info success with null dataInfo.
                new GroupInfoRequest(targetId, new BaseHttpCallback<BaseResponse<GroupInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<GroupInfoBean> groupInfoResp) {
                        if (groupInfoResp.dataInfo != null) {
                            GroupInfoBean jsonBean = groupInfoResp.dataInfo;
                            int memberCount;
                            // The member count arrives as a string. If it does not parse, member
                            // filtering is skipped and only the state refresh runs.
                            try {
                                 memberCount = Integer.parseInt(jsonBean.getUserNumber());
                            } catch (NumberFormatException e) {
                                refreshFriendStates();
                                return;
                            }
                            new GroupUsersRequest(targetId, 1, memberCount, new BaseHttpCallback<BaseResponse<GroupUserListBean>>() {
                                @Override
                                public void onSuccess(BaseResponse<GroupUserListBean> infoResponse) {
                                    if (infoResponse != null && infoResponse.dataInfo != null) {
                                        for (GroupUserListBean.GroupInfoUserBean item : infoResponse.dataInfo.list) {
                                            IndexedItem user = new IndexedItem();
                                            user.key = item.userId;
                                            user.letter = item.user.nickName;
                                            groupUsers.add(user);
                                        }

                                        // Taken before removeAll because removals shift indices,
                                        // which would misalign checkedStates.
                                        List<IndexedItem> stillChecked = checkedItems();
                                        friends.removeAll(groupUsers);
                                        restoreChecked(stillChecked);
                                    }
                                    refreshFriendStates();
                                }

                                @Override
                                public void onException(HttpResponse e) {
                                    refreshFriendStates();
                                }

                                @Override
                                public void onFailed(int code) {
                                    refreshFriendStates();
                                }
                            });
                        }

                    }

                    @Override
                    public void onException(HttpResponse e) {
                        refreshFriendStates();
                    }

                    @Override
                    public void onFailed(int code) {
                        refreshFriendStates();
                    }
                });

            } else {
                refreshFriendStates();
            }
        } else {
            // With no cached friends the selection is reset to fit the empty list and a server
            // fetch is started from the stored friend time. recPullUser reloads when
            // OnePullFriendsListEvent arrives.
            restoreChecked(checked);
            FriendManager.getInstance().fetchFriends(ChatDatabaseCache.getInstance().
                    getFriendTime(PiE.Companion.getUser().getUserId()), PiE.Companion.getUser().getUserId());
            RelativeLayout relativeLayout = findViewById(R.id.fl_friend_list);
        }
    }

    /**
     * Sends every friend id in one request. Each matched item gets its online flag in pinned, and
     * its group id and type in subtitle and sortOrder. Unmatched ids and failures leave items
     * unchanged.
     */
    private void refreshFriendStates() {
        List<String> userIds = new ArrayList<>();
        for (IndexedItem item : friends) {
            userIds.add(item.key);
        }

        List<String> groupInfo = new ArrayList<>();
        new FriendStateRequest(userIds, new BaseHttpCallback<BaseResponse<Map<String, PieUserCenter>>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, PieUserCenter>> listBaseResponse) {
                if (isFinish()) {
                    return;
                }
                Map<String, PieUserCenter> userInfoResponse = listBaseResponse.dataInfo;
                if (userInfoResponse == null) {
                    return;
                }
                for (int i = 0; i < friends.size(); i++) {
                    IndexedItem item = friends.get(i);
                    PieUserCenter info = userInfoResponse.get(item.key);
                    if (info == null) {
                        continue;
                    }

                    PieUserInfo bean = info.user;
                    if (bean != null) {
                        item.pinned = bean.isOnline();
                        // Marks long-absent offline friends. For example, with wakeUpTime
                        // 86,400,000 and a last login 30 hours (108,000,000 ms) ago, an offline
                        // friend is selected, while an online one never is.
                        if (System.currentTimeMillis() - bean.getLastLoginTime() >= wakeUpTime && !bean.isOnline()) {
                            item.setSelected(true);
                        }
                    }

                    Group group = info.group;
                    if (group != null) {
                        item.subtitle = group.getGroupId();
                        item.sortOrder = group.getGroupType();
                    }
                }

                List<IndexedItem> checked = checkedItems();
                // Two passes: online-first, then friendComparator. Collections.sort is stable, so
                // the online-first order survives only among items friendComparator rates equal.
                Collections.sort(friends, new Comparator<IndexedItem>() {
                    @Override
                    public int compare(IndexedItem o1, IndexedItem o2) {
                        if (o1.pinned && o2.pinned) {
                            return 0;
                        } else if (o1.pinned) {
                            return -1;
                        } else if (o2.pinned) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                //再按首字母排序
                Collections.sort(friends, friendComparator);
                restoreChecked(checked);
                List<IndexedItem> sortedFriends = sortFriendsByInitial(friends);
                if (friendsAdapter != null) {
                    friendsAdapter.setNewData(sortedFriends);
                }
            }

            // Failures leave the list as it was, so no online ordering is applied.
            @Override
            public void onException(HttpResponse e) {
            }

            @Override
            public void onFailed(int code) {
            }
        });

    }

    /**
     * Drops every item whose key equals the remover's user id, re-aligns the checks and
     * republishes the partitioned list.
     */
    @Subscribe
    public void deleteFriendsEvent(FriendRemoveMessage friendRemoveMessage) {
        List<IndexedItem> checked = checkedItems();
        Iterator<IndexedItem> iterator = friends.iterator();
        while (iterator.hasNext()) {
            if (friendRemoveMessage.fromUserId.equals(iterator.next().key)) {
                iterator.remove();
            }
        }
        restoreChecked(checked);
        friendsAdapter.setNewData(sortFriendsByInitial(friends));
    }

    /**
     * Collects the ids of checked friends by index into friends and builds an InviteUsersRequest.
     * It shows the success toast without waiting for any reply, stores the local invite messages,
     * then finishes, which reopens the room.
     */
    void inviteSelectedToAudioRoom() {
        List<Object> invited = new ArrayList<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                invited.add(friends.get(i).key);
            }
        }
        new InviteUsersRequest(targetId, invited);
        ToastUtils.showShort(R.string.invite_success);
        sendGroupInvite(invited, targetId);
        finish();
    }
    /**
     * Payment comes first, and the game invite is sent only from the success callback, which then
     * closes the list (payGame drops its answer for a finishing activity).
     */
    void inviteSelectedToGame() {
        // Final so the payment callback can read it. The ids are collected before paying, so later
        // changes to the selection are not seen.
        final List<Object> invited = new ArrayList<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                invited.add(friends.get(i).key);
            }
        }
        GamePayRequest request = new GamePayRequest();
        request.payGame(FriendsActivity.this, game.getGameId() + "", new GamePayRequest.PayCallback() {
            @Override
            public void onSuccess4() {
                GameInviter inviter = GameInviter.create();
                inviter.invite(game, invited, true, null);
                finish();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Every finish, including those triggered by the invite methods and by a missing game, logs
     * the return event. Type 2 also reopens the audio room for targetId.
     */
    @Override
    public void finish() {
        super.finish();
        PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_MyFriendsPage_Return"));
        if (openType == 2) {
            AudioRoomActivity.Companion.start(this, targetId);
        }
    }

    /**
     * Type-11 counterpart of inviteSelectedToAudioRoom, passing the group name, picture and host
     * fields taken from the extras.
     */
    void inviteSelectedToRoom() {
        List<Object> invited = new ArrayList<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                invited.add(friends.get(i).key);
            }
        }
        new GroupInviteFriendRequest(targetId, groupName, groupPic, groupHostId, groupHostName, invited);
        ToastUtils.showShort(R.string.invite_success);
        sendGroupUserInvite(invited, targetId, groupName, groupPic, groupHostId, groupHostName);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        // Must run before initViews because view setup branches on openType.
        readIntentExtras();
        // The threshold is stored as a string. A missing value gives the one-day default, and an
        // unparseable one falls back to 86,400,000.
        String time = PreferenceUtils.getString(FriendsActivity.this, "wakeUpTime", "86400000");
        try {
            wakeUpTime = Long.valueOf(time);
        } catch (Exception e) {
            wakeUpTime = 86400000;
        }
        initViews();
        // Runs after initViews because it publishes into friendsAdapter.
        loadFriends();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (openType == 0) {
            // Only list mode offers the add-friend menu entry.
            getMenuInflater().inflate(R.menu.menu_add, menu);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Posts IMCurrent(null) and clears the group on each bean returned by the friend list
        // manager before the activity is torn down.
        List<FriendBean> friendBeans = FriendListManager.getInstance().getFriendList();
        EventBusUtils.post(new IMCurrent(null));
        for (FriendBean friendBean : friendBeans) {
            friendBean.setGroup(null);
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_add) {
            // Logs the add-friend click and opens AddFriendActivity, consuming the event.
            PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_MyFriendsPage_AddFriends"));
            AddFriendActivity.start(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recPullUser(OnePullFriendsListEvent event) {
        // A completed pull triggers a full rebuild on the main thread, including selection
        // carry-over.
        loadFriends();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recUpdateFriend(UpdateFriendsListEvent event) {
        // A delete removes every item with that user id and re-aligns the checks. Otherwise an
        // unknown friend is appended and a known one is updated in place.
        if (event.isDelete()) {
            List<IndexedItem> checked = checkedItems();
            Iterator<IndexedItem> iterator = friends.iterator();
            while (iterator.hasNext()) {
                if (event.getFriendBean().getUserId().equals(iterator.next().key)) {
                    iterator.remove();
                }
            }
            restoreChecked(checked);
        } else {
            boolean isExisted = false;
            IndexedItem fr = null;
            for (IndexedItem indexedItem : friends) {
                if (event.getFriendBean().getUserId().equals(indexedItem.key)) {
                    isExisted = true;
                    fr = indexedItem;
                }
            }

            if (!isExisted) {
                // Appending at the end leaves existing indices and flags aligned. The new friend
                // starts unchecked through padding on its first tap.
                friends.add(buildItem(event.getTimestamp(), event.getFriendBean()));
            } else {
                // Updates the same fields buildItem fills: online flag, sex, nickname, age from
                // the event timestamp, head picture and group type, which is 0 without a group.
                fr.pinned = event.getFriendBean().isOnline();
                fr.count = event.getFriendBean().getSex();
                fr.letter = event.getFriendBean().getNickName();
                fr.position = DateUtils.yearsBetween(event.getTimestamp(), event.getFriendBean().getBirthday());
                fr.title = event.getFriendBean().getHeadPic();
                Group group = event.getFriendBean().getGroup();
                fr.sortOrder = (group != null) ? group.getGroupType() : 0;
            }
        }
        // The published copy gets the letter partition, but friends itself is not re-sorted with
        // the comparator here.
        friendsAdapter.setNewData(sortFriendsByInitial(friends));
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recUserOnlineStateChanged(FriendOnlineStateChangedEvent event) {
        // Sets pinned in place without reordering. The adapter's list from sortFriendsByInitial
        // holds these same item objects, so notifyDataSetChanged shows the new state.
        for (IndexedItem item : friends) {
            if (item.key.equals(event.getUserId())) {
                item.pinned = event.isOnline();
            }
        }
        friendsAdapter.notifyDataSetChanged();
    }
}
