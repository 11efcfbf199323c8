/*
 * Keeps two process-wide flags, one for the friend red dot and one for the visit red dot, stores
 * them in preferences and broadcasts an event on every change. A holder class creates the single
 * instance on the first getInstance call, and both flags are read from preferences at that point.
 * Each show or hide method sets its field, writes the matching preference key and then posts the
 * combined state.
 */
package com.lansanix.pie.home;

import android.content.Context;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.eventbean.HideMeRedHot;
import com.lansanix.pie.util.PreferenceUtils;

public class RedDotLogic {

    private boolean friendDot;
    private boolean visitDot;

    private RedDotLogic() {

        PiE.Companion.getPieContext().getSharedPreferences("FragmentMeRedDotLogic", Context.MODE_PRIVATE);

        friendDot = PreferenceUtils.getBoolean(PiE.Companion.getPieContext(), "FRIEND", false);
        visitDot = PreferenceUtils.getBoolean(PiE.Companion.getPieContext(), "vistit", false);
    }

    public static RedDotLogic getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * The JVM initializes this nested class only when it is first accessed, so the singleton is
     * built lazily and only once.
     */
    static class Holder {
        public static final RedDotLogic INSTANCE = new RedDotLogic();
    }


    public void onStart() {
    }

    public void onStop() {
    }


    public boolean hasUnreadDot() {
        return false;
    }


    /**
     * Posts HideMeRedHot built with true when at least one dot is on, and with the no-argument
     * constructor otherwise. For example, with friend on and visit off, hideFriendDot leaves both
     * off and posts the no-argument form.
     */
    private void postRedDotEvent() {
        if (friendDot || visitDot) {
            EventBusUtils.post(new HideMeRedHot(true));
        } else {
            EventBusUtils.post(new HideMeRedHot());
        }
    }

    public void showFriendDot() {
        friendDot = true;
        PreferenceUtils.putBoolean(PiE.Companion.getPieContext(), "FRIEND", true);
        postRedDotEvent();
    }

    public void hideFriendDot() {
        friendDot = false;
        PreferenceUtils.putBoolean(PiE.Companion.getPieContext(), "FRIEND", false);
        postRedDotEvent();
    }

    public void showVisitDot() {
        visitDot = true;
        PreferenceUtils.putBoolean(PiE.Companion.getPieContext(), "vistit", true);
        postRedDotEvent();
    }

    public void hideVisitDot() {
        visitDot = false;
        PreferenceUtils.putBoolean(PiE.Companion.getPieContext(), "vistit", false);
        postRedDotEvent();
    }


}
