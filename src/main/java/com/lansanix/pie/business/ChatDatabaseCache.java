/*
 * Per-user chat bookkeeping kept in preference files. Two timestamps are stored in files named by
 * a prefix plus the user id, and chat tokens in one shared file keyed by user id. Setters and the
 * token save always use the current account's id, while getters take the id from the caller.
 */
package com.lansanix.pie.business;

import android.text.TextUtils;

import com.zenlenix.account.AccountManager;
import com.lansanix.pie.PiE;
import com.lansanix.sdk.config.ISharedPrefUtils;

/**
 * Stores chat timestamps and the token saved by saveChatDatabase. Every read and write goes
 * through ISharedPrefUtils for the server from PiE.Companion.getPieContext().
 */
public class ChatDatabaseCache {


    private static volatile ChatDatabaseCache instance;

    private static final String ACCOUNT_CHAT_PREF_NAME = "user_chat_database_";


    /**
     * Locks on every call, not only the first, so the instance is created once even across
     * threads.
     */
    public static ChatDatabaseCache getInstance(){
        synchronized (ChatDatabaseCache.class){
            if (instance == null){
                instance = new ChatDatabaseCache();
            }
        }
        return instance;
    }


    private void writeLongPref(String prefName, String key, long value){
        ISharedPrefUtils.getPref(PiE.Companion.getPieContext(),prefName)
                .putLongValue(key,value);
    }

    private long readLongPref(String prefName, String key){
        return ISharedPrefUtils.getPref(PiE.Companion.getPieContext(),prefName)
                .getLongValue(key);
    }


    private void writeStringPref(String prefName, String key, String value){
        ISharedPrefUtils.getPref(PiE.Companion.getPieContext(),prefName)
                .putStringValue(key,value);
    }

    private String readStringPref(String prefName, String key){
        return ISharedPrefUtils.getPref(PiE.Companion.getPieContext(),prefName)
                .getStringValue(key);
    }


    /**
     * For uid "42" this reads key get_friend_time from file user_chat_database_42; an empty uid
     * gives 0 without any read.
     */
    public long getFriendTime(String localUid){
        if (!TextUtils.isEmpty(localUid)){
            return readLongPref(ACCOUNT_CHAT_PREF_NAME+localUid,"get_friend_time");
        }
        return 0;
    }

    public void setFriendTime(long time){
        String localUid = getCurrentUserId();
        if (!TextUtils.isEmpty(localUid)){
            writeLongPref(ACCOUNT_CHAT_PREF_NAME+localUid,"get_friend_time",time);
        }
    }


    /**
     * Used both as the file-name prefix and as the key inside that file.
     */
    private static final String REMOVE_FRIEND_TIME = "remove_friend_time";


    public long getRemoveFriendTime(String localUid){
        if (!TextUtils.isEmpty(localUid)){
            return readLongPref(REMOVE_FRIEND_TIME+localUid,"remove_friend_time");
        }
        return 0;
    }

    /**
     * Delegates to AccountManager; setFriendTime, setRemoveFriendTime and saveChatDatabase write
     * only when this is non-empty.
     */
    public String getCurrentUserId(){
        return AccountManager.getInstance().getCurrentUserId();
    }

    public void setRemoveFriendTime(long time){
        String localUid = getCurrentUserId();
        if (!TextUtils.isEmpty(localUid)){
            writeLongPref(REMOVE_FRIEND_TIME+localUid,"remove_friend_time",time);
        }
    }


    private static final String ROING_IM_CHAT_DATABASE = "rong_im_chat_database";
    /**
     * Tokens for all users share one file with the uid as key; an empty uid returns "" without
     * reading.
     */
    public String getChatDatabase(String localUid){
        if (!TextUtils.isEmpty(localUid)){
            return readStringPref(ROING_IM_CHAT_DATABASE,localUid);
        }
        return "";
    }



    /**
     * Drops the tokens of every user in the shared file, not only the current user's.
     */
    public void clearChatDatabase(){
        ISharedPrefUtils.getPref(PiE.Companion.getPieContext(),ROING_IM_CHAT_DATABASE)
                .clearDatas();
    }

    /**
     * Writes 0 without checking the uid, so a null id turns the file name into
     * user_chat_database_null.
     */
    public void resetFriendTime() {
        writeLongPref(ACCOUNT_CHAT_PREF_NAME+getCurrentUserId(),"get_friend_time",0);
    }

    public void saveChatDatabase(String token) {
        String localUid = getCurrentUserId();
        if (!TextUtils.isEmpty(localUid)){
            writeStringPref(ROING_IM_CHAT_DATABASE,localUid,token);
        }
    }
}
