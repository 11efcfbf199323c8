/*
 * Turns the audio business label block of a resource response into a map from each category key to
 * its list of labels, stores that map as one database row and saves its version. When the response
 * has no label text, it reads the stored row back instead. Either way the map ends up in
 * response.dataInfo.labels2 for later readers.
 */
package com.lansanix.pie.requests.parser;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.AudioLabel;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.requests.DataVersion;
import com.lansanix.pie.util.JsonUtils;
import com.greendao.gen.AudioLabelDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioLabelParser extends ResourceDataParser {
    @Override
    public void parse(BaseResponse<BaseResourceBean> response) {
        Map<String, List<AudioLabel.Label>> resultLabels = new HashMap<>();
        AudioLabelDao labelDao = DatabaseManager.getDaoSession().getAudioLabelDao();
        if (response.dataInfo != null && response.dataInfo.audio_business_label != null && !TextUtils.isEmpty(response.dataInfo.audio_business_label.data)) {
            // The raw text is read as a generic map; each value is turned back to text with
            // toString and parsed again as typed labels, one list per key.
            Map<String, List<?>> result = JsonUtils.parseJsonObjectAs(response.dataInfo.audio_business_label.data, Map.class);
            java.util.Iterator<Map.Entry<String, List<?>>> iter = result.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, List<?>> entry = iter.next();
                List<AudioLabel.Label> tagList = JsonUtils.parseJsonArray(entry.getValue().toString(), AudioLabel.Label.class);
                resultLabels.put(entry.getKey(), tagList);
            }

            // Clearing the table before the insert keeps a single stored row, which the unique()
            // read in the other branch expects.
            labelDao.deleteAll();

            AudioLabel audioLabel = new AudioLabel();
            audioLabel.setLabels(resultLabels);
            labelDao.insert(audioLabel);

            response.dataInfo.labels2 = resultLabels;
            DataVersion.saveCache("audio_business_label", response.dataInfo.audio_business_label.version);
        } else {
            AudioLabel saveLabels = labelDao.queryBuilder().build().unique(); //多个标签分类
            if (saveLabels != null && response.dataInfo != null) {
                response.dataInfo.labels2 = saveLabels.getLabels();
            }
        }
    }
}
