/*
 * Builds the home tag map, from each key to a list of tag beans, out of the audioTags text in a
 * resource response, stores it and saves its version under audio_country. With no audioTags it
 * loads the stored map instead, and the result is placed in response.dataInfo.homeTags.
 */
package com.lansanix.pie.requests.parser;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.AudioTagBean;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.HomeTags;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.requests.DataVersion;
import com.lansanix.pie.util.JsonUtils;
import com.greendao.gen.HomeTagsDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterTagParser extends ResourceDataParser {
    @Override
    public void parse(BaseResponse<BaseResourceBean> response) {
        // Runs the inherited start-up, gift and game steps chosen by the flags; with every flag at
        // its false default it does nothing.
        super.parse(response);
        Map<String, List<AudioTagBean>> homeTags = new HashMap<>();
        HomeTagsDao homeTagsDao = DatabaseManager.getDaoSession().getHomeTagsDao();
        if (response.dataInfo == null || response.dataInfo.audioTags == null) {
            // load from db
            HomeTags tags = (HomeTags) homeTagsDao.queryBuilder().unique();
            // Nothing is set when no row is stored or there is no dataInfo to hold it.
            if (tags == null || response.dataInfo == null)
                return;
            response.dataInfo.homeTags = tags.getHomeTags();
            return;
        }
        Map<String, List<?>> result = JsonUtils.parseJsonObjectAs(response.dataInfo.audioTags.data, Map.class);

        java.util.Iterator<Map.Entry<String, List<?>>> iter = result.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List<?>> entry = iter.next();
            // Each value is turned back to text and parsed again as typed beans.
            List<AudioTagBean> tagList = JsonUtils.parseJsonArray(entry.getValue().toString(), AudioTagBean.class);
            homeTags.put(entry.getKey(), tagList);
        }
        HomeTags tags = new HomeTags();
        tags.setHomeTags(homeTags);
        homeTagsDao.insertOrReplace(tags);
        DataVersion.saveCache("audio_country", response.dataInfo.audioTags.version);
        response.dataInfo.homeTags = homeTags;
    }
}
