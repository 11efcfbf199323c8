/*
 * Shows room-join notices one at a time in a TextSwitcher, fed by enqueue into a bounded queue and
 * paced by a Handler with two message codes. Message 0 takes the next notice and schedules message
 * 1, which carries that notice, after 2000 ms. Message 1 displays the notice, makes a click open
 * that user's profile, and schedules the next message 0 after 2000 ms. The idle flag stops enqueue
 * from starting a second chain while one is running, and clear drops both the queued notices and
 * the pending messages.
 */
package com.lansanix.pie.gift.runway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lansanix.pie.jsonbean.IntoPersonBean;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 加入房间跑马灯
 */
public class EnterRoomMarquee {
    private Context context;
    /**
     * True only when no display chain is running; enqueue checks it to decide whether to send the
     * first message 0.
     */
    private boolean idle = true;
    private final TextSwitcher switcher;
    private LinkedBlockingQueue<IntoPersonBean> pending;
    private final int displayDelay = 2000;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Trace: a notice enqueued while idle is polled here at 0 ms, shown at 2000
                    // ms, and the next poll runs at 4000 ms. If another notice is waiting it
                    // appears at 6000 ms, so each name stays about 4 s, while the last one is
                    // blanked at 4000 ms.
                    IntoPersonBean bean = pending.poll();
                    if (bean != null) {
                        idle = false;
                        Message message = new Message();
                        message.obj = bean;
                        message.what = 1;
                        handler.sendMessageDelayed(message, displayDelay);

                    } else {
                        idle = true;
                        // An empty queue ends the chain: a message 1 with no obj takes the else
                        // branch below and blanks the switcher.
                        handler.removeMessages(0);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    break;
                case 1:
                    IntoPersonBean person = (IntoPersonBean) msg.obj;
                    if (person != null) {
                        idle = false;
                        switcher.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // person is captured per message, so each displayed name opens its
                                // own user's profile.
                                UserCenterActivity.Launcher.start(person.getUserId(), context);
                            }
                        });
                        switcher.setText(person.getName());
                        // Dropping any queued message 0 leaves a single poll pending, so the 2000
                        // ms gap is never shortened.
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, displayDelay);
                    } else {
                        idle = true;
                        switcher.setText(" ");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public EnterRoomMarquee(Context context, TextSwitcher switcher) {
        this.context = context;
        this.switcher = switcher;
        this.switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#36EDDF"));
                textView.setPadding(0, DensityUtil.dpToPx(12.0F), 0, 0);
                textView.setTextSize(10);
                return textView;
            }
        });
        // Capacity 100; offer drops a notice once it is full.
        pending = new LinkedBlockingQueue<>(100);
    }

    public void clear() {
        if (pending != null) {
            pending.clear();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void enqueue(IntoPersonBean bean) {
        if (pending != null) {
            pending.offer(bean);
        }
        if (idle) {
            idle = false;
            handler.sendEmptyMessage(0);
        }
    }
}
