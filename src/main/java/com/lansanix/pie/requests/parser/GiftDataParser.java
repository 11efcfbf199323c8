/*
 * Syncs the gift list between the response and the database and hands back the stored list ordered
 * by ascending Id. When the response carries gifts, the table is cleared, a locally built gift of
 * type 4 with balance 0 is inserted, then every server gift, and the version is saved under gift.
 * Otherwise the stored rows are read, and a missing gifts block is rebuilt with the cached
 * version.
 */
package com.lansanix.pie.requests.parser;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.BaseVersionBean;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.requests.DataVersion;
import com.lansanix.pie.util.LogUtils2;
import com.greendao.gen.GiftInfoDao;

public class GiftDataParser extends ResourceDataParser{
    @Override
    public void parse(BaseResponse<BaseResourceBean> response) {
        BaseResourceBean info = response.dataInfo;
        GiftInfoDao giftInfoDao = DatabaseManager.getDaoSession().getGiftInfoDao();
        if (info.gifts != null) {
            if (info.gifts.data == null || info.gifts.data.size() < 0) {
                info.gifts.data = giftInfoDao.queryBuilder().where(GiftInfoDao.Properties.Id.isNotNull()).orderAsc(GiftInfoDao.Properties.Id).build().list();
            } else {
                giftInfoDao.deleteAll();
                LogUtils2.logError("PieLog insert sugar gift.");
                GiftInfo sugarGift = new GiftInfo();
                sugarGift.setType(4);
                sugarGift.setBalance(0);
                // The picture comes from the current user's sugar data; when there is none, the
                // picture URL stays unset.
                if (PiE.Companion.getUser().getSugar() != null)
                    sugarGift.setPicUrl(PiE.Companion.getUser().getSugar().getPic());
                giftInfoDao.insertOrReplace(sugarGift);

                // insertOrReplace lets a server gift whose key matches an existing row overwrite
                // it instead of failing.
                for (GiftInfo giftInfo : info.gifts.data) {
                    giftInfoDao.insertOrReplace(giftInfo);
                }
                DataVersion.saveCache("gift", info.gifts.version);
                // the panel gets the stored list, the sugar gift first, as from the other branches
                info.gifts.data = giftInfoDao.queryBuilder().where(GiftInfoDao.Properties.Id.isNotNull()).orderAsc(GiftInfoDao.Properties.Id).build().list();
            }
        } else {
            info.gifts = new BaseVersionBean<>();
            info.gifts.version = DataVersion.getCache("gift");
            info.gifts.data = giftInfoDao.queryBuilder().where(GiftInfoDao.Properties.Id.isNotNull()).orderAsc(GiftInfoDao.Properties.Id).build().list();
        }
    }
}
