/*
 * Shows the first gift passed to enqueueGift through showGift, which sets giftPanelReady. Each
 * later gift is added to pendingGifts instead.
 */
package com.lansanix.pie.chat;

import android.app.Activity;

import com.lansanix.pie.jsonbean.GiftInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftQueue {
    private Activity activity;
    private boolean giftPanelReady = false;
    private List<GiftInfo> pendingGifts = new ArrayList<>();

    public GiftQueue(Activity activity) {
        this.activity = activity;
    }

    private void showGift(GiftInfo gift) {

        giftPanelReady = true;
    }

    public void enqueueGift(GiftInfo gift) {
        if (giftPanelReady) {
            pendingGifts.add(gift);
        } else showGift(gift);
    }
}
