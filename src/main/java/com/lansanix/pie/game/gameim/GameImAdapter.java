/*
 * Renders a game chat list of five row kinds: own text, another user's text, system notices,
 * invites sent and invites received. The layout is picked by each message's itemType, and convert
 * fills it in. A Handler moves currentTime forward one second at a time, so invite rows can work
 * out how much of a 30-second window is left. Each pending invite gets a CountDownTimer, stored in
 * countDownTimers under its adapter position; when the timer ends, it sets the message to status 2
 * and rebinds the row. The tick reposts itself until stopTicker runs, and timers keep running
 * until cancelAllTimers or cancelTimersFor stops them.
 */
package com.lansanix.pie.game.gameim;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.util.AvatarLoader;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.EmojiHelper;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameImAdapter extends BaseMultiItemQuickAdapter<GameImAdapter.ChatMessage, BaseViewHolder> {
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the adapter, and every tick and timer callback runs there.
     */
    private Handler handler = new Handler();
    /**
     * Clock in milliseconds used for invite expiry; each tick adds 1000, and invite rows compare
     * it with item.time + 30000.
     */
    private long currentTime;
    private Runnable tickRunnable;
    public GameImAdapter(List<ChatMessage> data, long currentTime) {
        super(data);
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Steps the clock by exactly the repost delay, so it only tracks real time as
                // closely as the Handler delivers messages.
                GameImAdapter.this.currentTime = GameImAdapter.this.currentTime + 1000;
                // Reposting from inside run keeps the chain going until stopTicker removes this
                // callback.
                handler.postDelayed(this, 1000);
            }
        };
        // The first tick is 1000 ms away, so assigning currentTime on the next line still happens
        // before any increment.
        handler.postDelayed(tickRunnable, 1000);
        this.currentTime = currentTime;
        // These numbers must match ChatMessage.itemType values and the cases in convert, or a row
        // gets no layout binding.
        addItemType(1, R.layout.item_im_text_me);
        addItemType(2, R.layout.item_im_text_other);

        addItemType(7, R.layout.item_im_system);
        addItemType(5, R.layout.item_im_invite_me);
        addItemType(6, R.layout.item_im_invite_other);

    }

    private void convertTextMe(BaseViewHolder helper, ChatMessage item) {
        // In this adapter library, setGone's boolean means visible, so the failed-send icon shows
        // only for status 6; its clicks go to the adapter's child-click listener.
        helper.setText(R.id.text_chat_item_text, EmojiHelper.getInstance().toEmojiSpannable(mContext, item.content))
                .addOnClickListener(R.id.img_chat_item_failed)
                .setGone(R.id.img_chat_item_failed, item.status == 6);
        AvatarLoader.loadAvatar(mContext, (ImageView) helper.getView(R.id.img_chat_item_avater), item.avatarUrl);
    }

    private void convertTextOther(BaseViewHolder helper, ChatMessage item) {
        // Only gender 2 gets the woman corner and bubble; every other value, including 0, falls
        // back to the male drawables.
        final boolean isFemale = item.gender == 2;
        helper.setText(R.id.text_chat_item_text, EmojiHelper.getInstance().toEmojiSpannable(mContext, item.content))
                .setImageResource(R.id.iv_corner, isFemale ? R.drawable.ic_item_im_text_other_corner_woman : R.drawable.ic_item_im_text_other_corner_man)
                .setBackgroundRes(R.id.text_chat_item_text, isFemale ? R.drawable.bg_item_im_text_me_famale : R.drawable.bg_item_im_text_me_male)
                .addOnClickListener(R.id.img_chat_item_avater).addOnClickListener(R.id.img_chat_item_failed).setGone(R.id.img_chat_item_failed, item.status == 6);
        AvatarLoader.loadAvatar(mContext, (ImageView) helper.getView(R.id.img_chat_item_avater), item.avatarUrl);
    }

    private void convertSystemMessage(BaseViewHolder helper, ChatMessage item) {
        helper.setText(R.id.item_im_system_msg, item.content);
    }

    //邀请别人
    private void convertInviteSelf(BaseViewHolder helper, ChatMessage item) {
        AvatarLoader.loadAvatar(mContext, (ImageView) helper.getView(R.id.img_invite_avater), item.avatarUrl);
        ImageUtils.displayRoundedImageRadius((ImageView) helper.getView(R.id.img_chat_invite), item.gameCover, DensityUtil.dpToPx(4f), 0);
        // Resets the recycled invite row to a base state (divider and button group shown; invalid
        // label, both buttons and win/lose block hidden) before the status switch turns on what it
        // needs.
        helper.setText(R.id.text_invite_content,
                String.format(mContext.getString(R.string.invite_self_game), item.gameName))
                .setText(R.id.tv_invite_title, item.inviteTitle)
                .setGone(R.id.line_view, true).setGone(R.id.tv_invilide, false)
                .setGone(R.id.tv_invite_button1, false)
                .setGone(R.id.gamg_im_game_status_rl, false)
                .setGone(R.id.tv_invite_button2, false)
                .setGone(R.id.ll_invite_button_group, true);
        final View tv_content = helper.getView(R.id.text_invite_content);
        final TextView tv_cancle = (TextView) helper.getView(R.id.tv_invite_button1);
        final TextView tv_agree = (TextView) helper.getView(R.id.tv_invite_button2);
        // Timers are keyed by adapter position and hold this row's TextView. Cancelling the timer
        // at this position and any timer holding this TextView before the switch stops an older
        // timer from writing into a recycled view, whatever the new status is.
        InviteCountDownTimer countDownTimer = countDownTimers.get(helper.getAdapterPosition() + "");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            LogUtils2.logInfo("LXC==停止倒计时");
        }
        cancelTimersFor(tv_agree);
        // Status values seen here: 1 pending, 2 expired, 3 won, 4 or 5 lost, 7 refused; any other
        // value keeps the base state with both buttons hidden.
        switch (item.status) {
            case 7:
                //对方拒绝
                helper.setGone(R.id.text_invite_content, true);
                tv_cancle.setVisibility(View.VISIBLE);
                tv_agree.setVisibility(View.GONE);
                tv_cancle.setTextColor(Color.parseColor("#FFAFBECF"));
                tv_cancle.setText(R.string.game_im_otehr_refused);
                break;
            case 2:
                //游戏失效
                helper.setGone(R.id.text_invite_content, true);
                tv_cancle.setVisibility(View.VISIBLE);
                tv_agree.setVisibility(View.GONE);
                tv_cancle.setTextColor(Color.parseColor("#FFAFBECF"));
                tv_cancle.setText(R.string.game_im_othet_not_agree);
                break;
            case 1:
                helper.setGone(R.id.text_invite_content, true);
                tv_cancle.setVisibility(View.GONE);
                tv_agree.setVisibility(View.VISIBLE);
                tv_agree.setText(R.string.waitting_friends_add_game);
                tv_cancle.setTextColor(Color.parseColor("#FF666666"));
                tv_agree.setTextColor(Color.parseColor("#FFF04E62"));
                helper.addOnClickListener(R.id.tv_invite_button1);
                //这里需要算一下时间
                long timelong = timeDifference((item.time + 30000L), currentTime);
                LogUtils2.logInfo("LXC======timelong====" + timelong);
                // Under one second left, no timer is started and only the item's status changes to
                // 2, so the expired layout appears at the row's next bind.
                if (timelong >= 1000) {
                    LogUtils2.logInfo("LXC======开始倒计时====");
                    // true selects the sender's waiting text in onTick; storing the timer under
                    // this position lets the next bind at this position cancel it.
                    InviteCountDownTimer inviteCountDownTimer = new InviteCountDownTimer(true, helper.getAdapterPosition(), timelong, 1000, tv_agree);
                    inviteCountDownTimer.start();
                    countDownTimers.put(helper.getAdapterPosition() + "", inviteCountDownTimer);
                } else {
                    LogUtils2.logInfo("LXC======游戏失效====");
                    item.status = 2;
                }
                break;
            case 4:
            case 5:
                //游戏失败
                tv_content.setVisibility(View.INVISIBLE);
                helper.setText(R.id.game_im_game_status_tv, "LOSE");
                helper.setImageResource(R.id.game_im_game_status_icon, R.mipmap.icon_game_im_lose);
                helper.setGone(R.id.gamg_im_game_status_rl, true);
                tv_cancle.setVisibility(View.VISIBLE);
                tv_agree.setVisibility(View.GONE);
                tv_cancle.setTextColor(mContext.getResources().getColor(R.color.color_FF242323));
                tv_cancle.setText(R.string.game_one_more);
                helper.addOnClickListener(R.id.tv_invite_button1);
                break;
            case 3:
                //游戏成功
                tv_content.setVisibility(View.INVISIBLE);
                helper.setGone(R.id.gamg_im_game_status_rl, true);
                tv_cancle.setVisibility(View.VISIBLE);
                tv_agree.setVisibility(View.GONE);
                tv_cancle.setTextColor(mContext.getResources().getColor(R.color.color_FF242323));
                tv_cancle.setText(R.string.game_one_more);
                helper.addOnClickListener(R.id.tv_invite_button1);
                helper.setText(R.id.game_im_game_status_tv, "WIN");
                helper.setImageResource(R.id.game_im_game_status_icon, R.mipmap.icon_game_im_win);
                break;
        }
    }

    //别人邀请我
    private void convertInviteOther(BaseViewHolder helper, ChatMessage item) {
        AvatarLoader.loadAvatar(mContext, (ImageView) helper.getView(R.id.img_invite_avater), item.avatarUrl);
        ImageUtils.displayRoundedImageRadius((ImageView) helper.getView(R.id.img_chat_invite), item.gameCover, DensityUtil.dpToPx(4f), 0);
        // Unlike the sent invite, the invite text starts out visible and the avatar is clickable.
        helper.setText(R.id.text_invite_content, String.format(mContext.getString(R.string.invite_other_game), item.gameName))
                .setText(R.id.tv_invite_title, item.inviteTitle)
                .addOnClickListener(R.id.img_invite_avater)
                .setGone(R.id.text_invite_content, true)
                .setGone(R.id.gamg_im_game_status_rl, false)
                .setGone(R.id.line_view, true)
                .setGone(R.id.tv_invilide, false)
                .setGone(R.id.tv_invite_button1, false)
                .setGone(R.id.tv_invite_button2, false)
                .setGone(R.id.ll_invite_button_group, true);
        final View tv_content = helper.getView(R.id.text_invite_content);
        final TextView tv_cancle = (TextView) helper.getView(R.id.tv_invite_button1);
        final TextView tv_agree = (TextView) helper.getView(R.id.tv_invite_button2);
        InviteCountDownTimer countDownTimer = countDownTimers.get(helper.getAdapterPosition() + "");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            LogUtils2.logInfo("LXC==停止倒计时");
        }
        cancelTimersFor(tv_agree);

        switch (item.status) {
            case 3:
                //游戏完成
                tv_content.setVisibility(View.INVISIBLE);
                helper.setGone(R.id.gamg_im_game_status_rl, true);
                tv_cancle.setVisibility(View.VISIBLE);
                tv_agree.setVisibility(View.GONE);
                tv_cancle.setTextColor(mContext.getResources().getColor(R.color.color_FF242323));
                tv_cancle.setText(R.string.game_one_more);
                helper.addOnClickListener(R.id.tv_invite_button1);
                helper.setText(R.id.game_im_game_status_tv, "WIN");
                helper.setImageResource(R.id.game_im_game_status_icon, R.mipmap.icon_game_im_win);
                break;
            case 4:
            case 5:
                //游戏失败
                tv_content.setVisibility(View.INVISIBLE);
                helper.setText(R.id.game_im_game_status_tv, "LOSE");
                helper.setImageResource(R.id.game_im_game_status_icon, R.mipmap.icon_game_im_lose);
                helper.setGone(R.id.gamg_im_game_status_rl, true);
                tv_cancle.setVisibility(View.VISIBLE);
                tv_agree.setVisibility(View.GONE);
                tv_cancle.setTextColor(mContext.getResources().getColor(R.color.color_FF242323));
                tv_cancle.setText(R.string.game_one_more);
                helper.addOnClickListener(R.id.tv_invite_button1);
                break;
            // The receiver sees both expired and refused invites the same way, with the grey
            // invalid label.
            case 2:
            case 7:
                //邀请已失效
                tv_cancle.setVisibility(View.VISIBLE);
                tv_agree.setVisibility(View.GONE);
                tv_cancle.setTextColor(Color.parseColor("#FFAFBECF"));
                tv_cancle.setText(R.string.invalid);
                break;

            case 1:
                // Same 30-second window as the sent invite, measured against the shared ticking
                // clock.
                long timelong = timeDifference((item.time + 30000L), currentTime);
                LogUtils2.logInfo("LXC======timelong====" + timelong);
                if (timelong >= 1000) {
                    // false selects the agree wording in onTick.
                    InviteCountDownTimer inviteCountDownTimer2 = new InviteCountDownTimer(false, helper.getAdapterPosition(), timelong, 1000, tv_agree);
                    inviteCountDownTimer2.start();
                    countDownTimers.put(helper.getAdapterPosition() + "", inviteCountDownTimer2);
                } else {
                    // Only the data changes here; this bind still shows the cancel and agree
                    // buttons.
                    item.status = 2;
                }

                helper.addOnClickListener(R.id.tv_invite_button1);
                helper.addOnClickListener(R.id.tv_invite_button2);
                tv_cancle.setVisibility(View.VISIBLE);
                tv_cancle.setText(R.string.cancel);
                tv_agree.setVisibility(View.VISIBLE);
                // Set after the timer starts, so it shows until the timer's first tick overwrites
                // it; if no timer was started, it stays.
                tv_agree.setText(mContext.getString(R.string.agree) + "(30)");
                break;
        }
    }

    /**
     * Cancels and removes every stored timer that writes into this exact TextView, matched by
     * reference; removing through the iterator avoids a ConcurrentModificationException during the
     * loop.
     */
    private void cancelTimersFor(TextView textView) {
        Iterator<Map.Entry<String, InviteCountDownTimer>> it = countDownTimers.entrySet().iterator();
        while (it.hasNext()) {
            InviteCountDownTimer timer = it.next().getValue();
            if (timer.textView == textView) {
                timer.cancel();
                it.remove();
            }
        }
    }

    /**
     * Linear scan that returns the index of the first message whose messageKey equals key, or -1;
     * key must be non-null, and messages with a null messageKey never match.
     */
    public int findPositionByKey(String key) {
        List<GameImAdapter.ChatMessage> list = getData();
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.get(i).messageKey)) {
                return i;
            }
        }
        return -1;
    }


    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        // Every row type first updates its time label, and the text and invite layouts keep that
        // label under different view ids; an unregistered type binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
                updateTimeLabel(helper, item.time, (TextView) helper.getView(R.id.text_chat_item_time));
                convertTextMe(helper, item);
                break;
            case 2:
                updateTimeLabel(helper, item.time, (TextView) helper.getView(R.id.text_chat_item_time));
                convertTextOther(helper, item);
                break;
            case 7:
                updateTimeLabel(helper, item.time, (TextView) helper.getView(R.id.tv_message_time));
                convertSystemMessage(helper, item);
                break;
            case 5:
                updateTimeLabel(helper, item.time, (TextView) helper.getView(R.id.tv_message_time));
                convertInviteSelf(helper, item);
                break;
            case 6:
                updateTimeLabel(helper, item.time, (TextView) helper.getView(R.id.tv_message_time));
                convertInviteOther(helper, item);
                break;
        }


    }

    /**
     * 显示消息时间，与上一条消息相隔较久时才可见
     *
     * @param helper
     * @param date
     * @param tv
     */
    private void updateTimeLabel(BaseViewHolder helper, long date, TextView tv) {
        // Position 0 has no previous item, so it is treated as a previous time of -1. A previous
        // time of -1 always shows the label.
        if ((helper.getAdapterPosition()) >= 0) {
            // Skips the update when the holder has no adapter position (-1), which leaves the
            // label's earlier text and visibility. Otherwise it shows the label for the first row,
            // or when DateTimeHelper.isNewTimeSegment reports a new segment with a 300-second
            // threshold against the previous message's time.
            long prev = helper.getAdapterPosition() > 0 ? getData().get(helper.getAdapterPosition() - 1).time : -1;
            tv.setText(DateTimeHelper.formatSmartTime(date, mContext.getResources().getString(R.string.rc_yesterday_format)));
            tv.setVisibility((prev == -1 || DateTimeHelper.isNewTimeSegment(date, prev, 5 * 60)) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * At most one timer per adapter position, keyed by the position as a string; binds cancel the
     * old entry before storing a new one.
     */
    private Map<String, InviteCountDownTimer> countDownTimers = new HashMap<>();

    /**
     * Counts down one invite row, writing the seconds left into its button every tick and expiring
     * the message at the end.
     */
    public class InviteCountDownTimer extends CountDownTimer {
        private int position;
        private TextView textView;
        private boolean isSends;

        public InviteCountDownTimer(boolean isSends, int position, long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.position = position;
            this.textView = textView;
            this.isSends = isSends;
        }

        @Override
        public void onFinish() {
            // Drops its own map entry first, then setData replaces the item and refreshes that
            // row, so convert runs again and draws the status-2 layout.
            countDownTimers.remove(position + "");
            ChatMessage chatMessage = getData().get(position);
            chatMessage.status = 2;
            GameImAdapter.this.setData(position, chatMessage);
        }

        @Override
        public void onTick(long milliLong) {
            // Integer division truncates, e.g. 14500 ms left shows as 14.
            long time = milliLong / 1000;
            if (isSends) {
                textView.setTextColor(Color.parseColor("#FFAFBECF"));
                textView.setText(String.format(mContext.getString(R.string.game_im_self_waiting), time + ""));
            } else {
                textView.setTextColor(Color.parseColor("#FFF04E62"));
                textView.setText(String.format(mContext.getString(R.string.game_im_self_agree), time + ""));
            }
        }
    }

    /**
     * Plain data for one chat row, with public fields read directly by the adapter; itemType
     * decides which layout and bind method are used.
     */
    public static class ChatMessage implements MultiItemEntity {
        public String messageKey; // 消息的key
        public String content; //消息内容
        public String nickname; //用户名
        public long time; // 消息的时间
        public int gender; // 消息的用户性别
        public String avatarUrl; //用户头像URL
        public String gameId;  //游戏的ID
        public String gameName; //游戏名字
        public String gameCover; // 游戏封面
        /**
         * Changed in place by the adapter when an invite expires (set to 2).
         */
        public int status; // 消息或邀请的状态
        public String inviteTitle; // 邀请的标题
        public int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * 设置时间
     *
     * @param time
     */
    public void setCurrentTime(Long time) {
        // Removing the pending tick first keeps a single tick chain running; without it, each call
        // would add another chain and the clock would advance faster.
        stopTicker();
        this.currentTime = time;
        handler.postDelayed(tickRunnable, 1000);
    }

    /**
     * Positive when time1 is later than time2; both Long arguments are unboxed, so neither can be
     * null.
     */
    public long timeDifference(Long time1, Long time2) {
        return time1 - time2;
    }

    /**
     * Cancels every stored timer and then empties the map, so no later tick or finish callback
     * runs for them.
     */
    public void cancelAllTimers() {
        for (Map.Entry<String, InviteCountDownTimer> entry : countDownTimers.entrySet()) {
            String key = entry.getKey();
            InviteCountDownTimer inviteCountDownTimer = entry.getValue();
            inviteCountDownTimer.cancel();
        }
        countDownTimers.clear();
    }

    /**
     * Stops the clock, but currentTime keeps its last value until setCurrentTime posts the tick
     * again.
     */
    public void stopTicker() {
        handler.removeCallbacks(tickRunnable);
    }
}
