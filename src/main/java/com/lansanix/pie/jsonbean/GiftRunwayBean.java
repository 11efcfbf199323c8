/*
 * Builds one record for a gift display, either from explicit values or from a GroupGiftMessage.
 * The receive time is stamped in milliseconds at construction.
 */
package com.lansanix.pie.jsonbean;

import com.lansanix.im.msgType.GroupGiftMessage;
import com.lansanix.pie.PiE;
import com.greendao.gen.GiftInfoDao;

public class GiftRunwayBean {
    public String userId;
    public String userName;
    public String userPic;
    public String giftPic;

    public String toUserName;
    public String toUserId;
    public int giftNum;
    public long recTime;
    public int gid;
    public int type;

    /**
     * Argument order differs from field order: userPic comes before userName, and giftPic and
     * toUserId come after giftNum. gid is left at 0.
     */
    public GiftRunwayBean(String userId, String userPic, String userName, String toUserName, int giftNum, String giftPic,String toUserId,int type) {
        this.userId = userId;
        this.toUserId = toUserId;
        this.userPic = userPic;
        this.userName = userName;
        this.toUserName = toUserName;
        this.giftNum = giftNum;
        this.giftPic = giftPic;
        recTime = System.currentTimeMillis();
        this.type = type;
    }

    public GiftRunwayBean(GroupGiftMessage result) {
        // A null message leaves every field at its default, including recTime at 0.
        if(result==null){
            return;
        }
        GiftInfo info;
        // Sugar gifts are found by type code 4 and all others by id. unique() expects at most one
        // matching row; with none, giftPic stays null.
        if(result.giftType != GiftInfo.GIFT_TYPE_SUGAR) {
            info = PiE.Companion.getDaoSession().getGiftInfoDao().queryBuilder().where(GiftInfoDao.Properties.Id.eq(result.giftId)).unique();
        }else{
            //糖果
            info = PiE.Companion.getDaoSession().getGiftInfoDao().queryBuilder().where(GiftInfoDao.Properties.Type.eq(GiftInfo.GIFT_TYPE_SUGAR)).unique();
        }

        userId = result.fromUserId;
        userPic = result.fromUserPic;
        userName = result.fromUserNickName;
        toUserName = result.toUserNickName;
        giftNum = result.giftNumber;
        if(info!=null) {
            giftPic = info.getPicUrl();
        }

        gid = result.giftId;
        toUserId = result.toUserId+"";
        recTime = System.currentTimeMillis();
        type = result.giftType;
    }
}
