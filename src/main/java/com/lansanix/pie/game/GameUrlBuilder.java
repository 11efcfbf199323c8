/*
 * Adds the player's launch parameters to a game URL as a query string, using the UserLogin cached
 * in AccountManager. Both builders need a cached user, because a null one fails at getUserId. Only
 * the nickname is URL-encoded; every other value is added as it is.
 */
package com.lansanix.pie.game;

import com.zenlenix.account.AccountManager;
import com.lansanix.pie.PiE;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.UserLogin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GameUrlBuilder {
    public static String buildGameUrl(String url, String gid, String rid, String health) {
        UserLogin user = (UserLogin) AccountManager.getInstance().getCachedUser();
        StringBuffer sb = new StringBuffer(url);
        sb.append(url.contains("?")?"&":"?")
                .append("robot=").append("1")
                .append("&gameid=").append(gid)
                .append("&room=").append(rid)
                .append(health)
                .append("&id=").append(user.getUserId())
                .append("&headimg=").append(HostUrlCache.getHeadPicUrl(user.getHeadPic()))
                .append("&sex=").append(user.getSex())
                .append("&name=").append(encode(user.getNickName()))
                .append("&birthday=").append(user.getAge())
                .append("&friend=").append("false")
                .append("&lang=").append(PiE.Companion.getLangCode())
                .append("&token=").append(user.getLoginKey());
        return sb.toString();
    }

    /**
     * Builds the same URL as buildGameUrl but without robot and health, and with friend taken from
     * the argument.
     */
    public static String buildGameUrlFriendFlag(String url, String gid, String rid, boolean friend) {
        UserLogin user = (UserLogin) AccountManager.getInstance().getCachedUser();
        StringBuffer sb = new StringBuffer(url);
        sb.append(url.contains("?")?"&":"?")
                .append("gameid=").append(gid)
                .append("&room=").append(rid)
                .append("&id=").append(user.getUserId())
                .append("&headimg=").append(HostUrlCache.getHeadPicUrl(user.getHeadPic()))
                .append("&sex=").append(user.getSex())
                .append("&name=").append(encode(user.getNickName()))
                .append("&birthday=").append(user.getAge())
                .append("&friend=").append(friend)
                .append("&lang=").append(PiE.Companion.getLangCode())
                .append("&token=").append(user.getLoginKey());
        return sb.toString();
    }

    /**
     * String.valueOf turns null into "null" before encoding. UTF-8 form encoding turns "Ann Lee"
     * into "Ann+Lee". The catch returns the text unencoded, though Java always supports UTF-8.
     */
    public static String encode(Object value) {
        String s = String.valueOf(value);
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
