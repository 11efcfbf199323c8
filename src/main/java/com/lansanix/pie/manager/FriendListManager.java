/*
 * Holds the in-memory friend list as FriendBean values keyed by user id, and announces its changes
 * over EventBus. startPulling registers this object for events and calls pullUsers. pullUsers
 * copies FriendManager's initialised friend infos into the map and posts OnePullFriendsListEvent.
 * addFriend and deleteFriend change the map and post UpdateFriendsListEvent. Online-state messages
 * arrive on a background thread, update the matching bean and are reposted as
 * FriendOnlineStateChangedEvent.
 */
package com.lansanix.pie.manager;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.OnlineStateUpdate;
import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.FriendBaseBean;
import com.lansanix.pie.jsonbean.FriendBean;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.jsonbean.eventbean.FriendOnlineStateChangedEvent;
import com.lansanix.pie.jsonbean.eventbean.OnePullFriendsListEvent;
import com.lansanix.pie.jsonbean.eventbean.UpdateFriendsListEvent;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.service.FriendManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListManager
{

    private static FriendListManager instance;

    private Map<String, FriendBean> friendMap;

    /**
     * Set by pullUsers to the last user id pulled; nothing in this class reads it.
     */
    public long pullingUserId = 0;

    public FriendListManager()
    {
        // Wrapped with Collections.synchronizedMap because the event handler runs on a background
        // thread while other callers read and write the map.
        friendMap = Collections.synchronizedMap(new HashMap<String, FriendBean>());
    }

    public static FriendListManager getInstance()
    {
        if(instance == null)
        {
            synchronized (FriendListManager.class)
            {
                if(instance == null)
                {
                    instance = new FriendListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keys come from each bean's own user id, not from the entry key. Entries are only added here,
     * so stale friends remain until deleteFriend or clear removes them.
     */
    private void filterUsers()
    {
        LogUtils2.log("filterUser start");
        for(Map.Entry<String, FriendBaseBean.UserInfo> entry : FriendManager.getInstance().getFriendInfos().entrySet())
        {
            if(entry.getValue().init && entry.getValue().user != null){
                friendMap.put(entry.getValue().user.getUserId(), entry.getValue().user);
            }
        }
        LogUtils2.log("filterUser end");
    }

    public void startPulling(long userId)
    {
        LogUtils2.log("endPulling start");
        EventBusUtils.register(this);
        pullUsers(userId);
        LogUtils2.log("endPulling end");
    }

    /**
     * The map key is friendData.userId, while the userId parameter only goes into the posted
     * event.
     */
    public void addFriend(long userId, FriendData friendData)
    {
        LogUtils2.log("addFriend");
        FriendBean friendBean = new FriendBean();
        friendBean.setUserId(friendData.userId);
        friendBean.setNickName(friendData.nickName);
        friendBean.setHeadPic(friendData.headPic);
        friendBean.setSex(friendData.sex);
        friendBean.setBirthday(friendData.birthday);
        friendMap.put(friendData.userId, friendBean);
        EventBusUtils.post(new UpdateFriendsListEvent(userId, false, friendBean));
    }

    public void deleteFriend(String userId)
    {
        LogUtils2.log("deleteFriend");
        // The bean may be null when the id was never in the map, and the event then carries null.
        FriendBean friendBean = friendMap.get(userId);
        friendMap.remove(userId);
        // Needs a signed-in PiE user, because the owner id for the database delete is read from
        // it.
        FriendDataManager.getInstance().deleteFriend(userId, PiE.Companion.getUser().getUserId());
        EventBusUtils.post(new UpdateFriendsListEvent(0, true, friendBean));
    }

    /**
     * Empties both this map and FriendManager's infos, so the next pullUsers finds nothing to copy
     * until those infos are filled again.
     */
    public void clear()
    {
        friendMap.clear();
        FriendManager.getInstance().clearFriendInfos();
    }

    public void pullUsers(long userId)
    {
        LogUtils2.log("pullingUser start");
        this.pullingUserId = userId;
        filterUsers();
        EventBusUtils.post(new OnePullFriendsListEvent());
        LogUtils2.log("pullingUser end");
    }

    public List<FriendBean> getFriendList()
    {
        List<FriendBean> list = new ArrayList<>();
        // A synchronizedMap must be locked by hand while iterating; the copy returned is a
        // snapshot that later map changes do not alter.
        synchronized (friendMap)
        {
            for(Map.Entry<String, FriendBean> map : friendMap.entrySet())
            {
                list.add(map.getValue());
            }
        }
        return list;
    }

    public int getFriendCount()
    {
        return friendMap.size();
    }

    /**
     * EventBus delivers this on a background thread because of ThreadMode.BACKGROUND.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void recOnlineStateMsg(OnlineStateUpdate updateMessage)
    {
        LogUtils2.logError(updateMessage.toString());
        FriendBean friendBean = friendMap.get(updateMessage.fromUserId);
        if(friendBean != null)
        {
            // Only the exact string "true" counts as online; "TRUE" or any other value means
            // offline.
            friendBean.setOnline(updateMessage.online.equals("true"));
        }
        // Posted even when the sender is not in the map.
        EventBusUtils.post(new FriendOnlineStateChangedEvent(updateMessage.fromUserId, updateMessage.online.equals("true")));
    }
}
