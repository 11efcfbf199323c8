/*
 * Syncs sign data between the response and the database: a non-empty list replaces the stored
 * rows, otherwise stored rows with a non-null id are loaded into response.dataInfo.sign.
 */
package com.lansanix.pie.requests.parser;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.BaseVersionBean;
import com.lansanix.pie.jsonbean.SignDataBean;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.greendao.gen.SignDataBeanDao;

public class SignParser extends ResourceDataParser {
  @Override
  public void parse(BaseResponse<BaseResourceBean> response) {
    BaseResourceBean info = response.dataInfo;
    SignDataBeanDao signDataBeanDao = DatabaseManager.getDaoSession().getSignDataBeanDao();

    // A response without dataInfo leaves both the database and the response untouched.
    if (info == null)
      return;

    if (info.sign == null || info.sign.data == null || info.sign.data.isEmpty()) {

      if (info.sign == null)
        info.sign = new BaseVersionBean<>();

      info.sign.data = signDataBeanDao.queryBuilder().where(SignDataBeanDao.Properties.Id.isNotNull()).build().list();
    } else {
        signDataBeanDao.deleteAll();
        for (int i = 0; i < info.sign.data.size(); i++) {
          SignDataBean signDataBean = info.sign.data.get(i);
          // Ids are reset to list positions, so three entries are stored as 0, 1 and 2 in their
          // given order.
          signDataBean.id = (long) i;
          signDataBeanDao.insert(signDataBean);
        }
    }
  }
}
