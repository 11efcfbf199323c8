/*
 * Keeps the banner list in the database in step with the response. A response carrying banner data
 * replaces every stored banner and saves its version; otherwise the stored banners with non-null
 * content are loaded into response.dataInfo.banners.
 */
package com.lansanix.pie.requests.parser;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.BannerInfo;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.BaseVersionBean;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.requests.DataVersion;
import com.greendao.gen.BannerInfoDao;

public class BannerParser extends ResourceDataParser {
  @Override
  public void parse(BaseResponse<BaseResourceBean> response) {
    BaseResourceBean info = response.dataInfo;
    BannerInfoDao bannerInfoDao = DatabaseManager.getDaoSession().getBannerInfoDao();

    if (info.banners == null || info.banners.data == null || info.banners.data.size() < 0) {

      // Creating an empty holder first lets the stored list be attached even when the response
      // held no banners at all.
      if (info.banners == null)
        info.banners = new BaseVersionBean<>();

      info.banners.data = bannerInfoDao.queryBuilder().where(BannerInfoDao.Properties.content.isNotNull()).build().list();
    } else {
      bannerInfoDao.deleteAll();
      for (BannerInfo bannerInfo : info.banners.data) {
        bannerInfoDao.insert(bannerInfo);
      }
      DataVersion.saveCache("banner", info.banners.version);
    }
  }
}
