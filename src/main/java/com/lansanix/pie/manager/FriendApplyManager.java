/*
 * Stores and updates the friend requests that the signed-in user has received, in one greenDAO
 * table, matching rows by applicant id and owner id. recordFriendApply turns an incoming
 * FriendAddMessage into a pending row with isPass 0, and getPendingApplies lists those rows.
 * acceptApply sets isPass to 1 and then asks FriendManager to reload friends, so the accepted user
 * reaches the local friend list. findApply is the shared lookup behind acceptApply and
 * deleteApply.
 */
package com.lansanix.pie.manager;

import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.lansanix.im.msgType.FriendAddMessage;
import com.lansanix.pie.PiE;
import com.lansanix.pie.business.ChatDatabaseCache;
import com.lansanix.pie.jsonbean.database.FriendApplyData;
import com.lansanix.pie.service.FriendManager;
import com.greendao.gen.FriendApplyDataDao;

import java.util.ArrayList;
import java.util.List;

import com.zenlenix.account.AccountManager;

/**
 * Friend-apply records of the signed-in user. Every method checks applyDao first and gives an
 * empty list, null or no action on the records when it is missing.
 */
public class FriendApplyManager {

    private static volatile FriendApplyManager instance;

    /**
     * Taken once from the app-wide DAO session when the singleton is built, and never replaced
     * afterwards.
     */
    private FriendApplyDataDao applyDao;

    private FriendApplyManager(){
        applyDao = PiE.Companion.getDaoSession().getFriendApplyDataDao();
    }

    /**
     * Every call enters the class lock, so only the first caller creates the instance and every
     * caller gets that same object.
     */
    public static FriendApplyManager getInstance(){
        synchronized (FriendApplyManager.class) {
            if(instance == null) {
                instance = new FriendApplyManager();
            }
        }
        return instance;
    }

    public List<FriendApplyData> getPendingApplies(String selfUserId){
        if(TextUtils.isEmpty(selfUserId) || applyDao == null){
            return new ArrayList<>();
        }
        // Accepted rows (isPass 1) stay in the table but are left out here, and the rows come back
        // oldest timeStmap first.
        return applyDao.queryBuilder().where(FriendApplyDataDao.Properties.SelfUserId.eq(selfUserId), FriendApplyDataDao.Properties.IsPass.eq(0)).orderAsc(FriendApplyDataDao.Properties.TimeStmap).list();
    }

    public void recordFriendApply(FriendAddMessage message, long timeStmap){
        FriendApplyData applyData = new FriendApplyData();
        applyData.userId = message.fromUserId;
        applyData.resource = message.resource;
        // The owner is whichever account is current at recording time; the message itself does not
        // carry it.
        applyData.selfUserId = AccountManager.getInstance().getCurrentUserId();
        applyData.nickName = message.fromUserName;
        applyData.headPic = message.fromUserPic;
        applyData.sex = message.sex;
        // 0 marks a pending request; acceptApply later sets it to 1.
        applyData.isPass = 0;
        applyData.timeStmap = timeStmap;
        applyData.setExtraInfo(message.birthday, message.distance);
        try {
            insertApply(applyData);
        } catch (SQLiteFullException e){
        }
    }

    public void insertApply(FriendApplyData data){
        if(applyDao == null){
            return;
        }
        try {
            // insertOrReplace overwrites a row with the same key instead of failing, and on a full
            // disk the row is dropped without any signal to the caller.
            applyDao.insertOrReplace(data);
        } catch (SQLiteFullException e){
        }
    }

    /**
     * The friend reload below runs even when no matching request exists, so accepting always
     * refreshes the friend list from the stored friend time for selfUserId.
     */
    public void acceptApply(String userId, String selfUserId){
        FriendApplyData applyData = findApply(userId, selfUserId);
        if(applyData != null && applyDao != null){
            applyData.isPass = 1;
            applyDao.update(applyData);
        }
        // the new friend joins the local friend list the way the friend loader fills it
        FriendManager.getInstance().fetchFriends(ChatDatabaseCache.getInstance().getFriendTime(selfUserId), selfUserId);
    }

    public FriendApplyData findApply(String userId, String selfUserId){
        if(applyDao == null){
            return null;
        }
        try {
            // unique() yields null when no row matches the pair, and an IllegalArgumentException
            // from the query also ends as null.
            return applyDao.queryBuilder().where(FriendApplyDataDao.Properties.SelfUserId.eq(selfUserId), FriendApplyDataDao.Properties.UserId.eq(userId)).unique();
        } catch (IllegalArgumentException e){
            return null;
        }
    }

    /**
     * Removes the requests of every owner, not just the current user.
     */
    public void clearApplies(){
        if(applyDao != null){
            applyDao.deleteAll();
        }
    }


    public void deleteApply(String userId, String selfUserId){
        FriendApplyData applyData = findApply(userId, selfUserId);
        if(applyData == null || applyDao == null){
            return;
        }
        // Deletes by the primary key of the row that findApply found, so a missing request leaves
        // the table unchanged.
        applyDao.deleteByKey(applyData.getId());
    }
}
