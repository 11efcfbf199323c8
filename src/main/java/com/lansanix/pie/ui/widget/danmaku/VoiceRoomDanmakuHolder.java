/*
 * Holds the avatar image and message text of one voice-room danmaku row, looked up once from the
 * inflated item_danmu_voiceroom layout for voiceRoomStuffer to fill.
 */
package com.lansanix.pie.ui.widget.danmaku;

import android.view.View;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.ui.widget.RoundImageView;

import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

public class VoiceRoomDanmakuHolder extends ViewCacheStuffer.ViewHolder {
    public RoundImageView headImage;
    public TextView messageView;

    public VoiceRoomDanmakuHolder(View itemView) {
        super(itemView);
        headImage = itemView.findViewById(R.id.iv_item_danmu_voiceroom_headpic);
        messageView = itemView.findViewById(R.id.tv_item_danmu_voiceroom_message);
    }
}
