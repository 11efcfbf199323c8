/*
 * Routes gift-runway events and room-join messages from the event bus to two runway views and a
 * join marquee. Gifts are grouped per sender in queue. dispatch hands the first sender not yet
 * taken to a runway that is not visible, trying the first runway before the second. After sliding
 * out, a runway calls onRunwayEnd, which removes that sender and dispatches again, so waiting
 * senders are shown as runways free up. destroy stops both runways, clears the marquee and
 * unregisters from the bus.
 */
package com.lansanix.pie.gift.runway;

import android.app.Activity;
import android.widget.TextSwitcher;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.GroupJoinMessage;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.GiftRunwayBean;
import com.lansanix.pie.jsonbean.IntoPersonBean;
import com.lansanix.pie.jsonbean.eventbean.GiftRunwayEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物跑道管理类
 */
public class GiftRunwayManager implements GiftRunwayView.Listener {
    private Activity activity;
    private List<UserRunway> queue = new ArrayList<>(); // 排队用户
    private GiftRunwayView firstRunway;
    private GiftRunwayView secondRunway;

    private final EnterRoomMarquee marquee;

    public GiftRunwayManager(Activity activity) {
        this.activity = activity;
        firstRunway = new GiftRunwayView(activity.findViewById(R.id.gift_runway_1), this);
        secondRunway = new GiftRunwayView(activity.findViewById(R.id.gift_runway_2), this);
        marquee = new EnterRoomMarquee(activity, (TextSwitcher) activity.findViewById(R.id.tv_into_out_runway));
        EventBusUtils.register(this);
    }

    /**
     * Scans from the newest entry and matches on userId. Gifts from a sender who is still queued
     * or on screen therefore join that sender's list, and a runway already showing that sender
     * picks the new gift up on its next tick.
     */
    private UserRunway findUser(String hash) {
        for (int i = queue.size() - 1; i >= 0; i--) {
            UserRunway r = queue.get(i);
            if (r.userId.equals(hash)) {
                return r;
            }
        }
        return null;
    }

    private void enqueue(GiftRunwayBean object) {
        if (object == null) {
            return;
        }
        UserRunway ur = findUser(object.userId);
        if (ur == null) {
            ur = new UserRunway(object.userId);
            queue.add(ur);
        }
        ur.addBean(object);
        dispatch();
    }

    private void dispatch() {
        if (!firstRunway.isShowing()) {
            // nextUser returns null when every queued sender is already taken, and show then does
            // nothing.
            firstRunway.show(nextUser());
        } else if (!secondRunway.isShowing()) {
            secondRunway.show(nextUser());
        }
    }

    private UserRunway nextUser() {
        if (queue.size() < 1) {
            return null;
        }
        for (UserRunway ur : queue) {
            if (!ur.isFinished()) {
                return ur;
            }
        }
        return null;
    }

    // 销毁
    public void destroy() {
        if (firstRunway != null) {
            firstRunway.stop();
        }
        if (secondRunway != null) {
            secondRunway.stop();
        }
        marquee.clear();
        EventBusUtils.unregister(this);
    }

    /**
     * Removing the sender before dispatching means a later gift from them starts a fresh
     * UserRunway instead of joining the finished one.
     */
    @Override
    public void onRunwayEnd(UserRunway user) {
        queue.remove(user);
        dispatch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGiftRunwayEvent(GiftRunwayEvent event) {
        // Beans of type 4 are not queued; every other type goes to the runways.
        if (event.uibean.type == 4) {

        } else {
            enqueue(event.uibean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recUserEnterRoom(GroupJoinMessage message) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String noticeText = activity.getString(R.string.get_into_the_room);
        // userId + "" turns the id into a String. The shown text is the nickname, two spaces, then
        // the localized join text.
        marquee.enqueue(new IntoPersonBean(message.nickName + "  " + noticeText, message.userId + ""));

    }
}
