/*
 * Keeps two per-language tables in memory for the whole process: audio labels and home tags.
 * loadLabels and loadHomeTags fetch them through ResourceRequest and swap in the whole map on
 * success. The getters take the list for the current language code and search it by id or
 * position. Labels fall back to the database in getLabels, while getHomeTags starts a load and
 * returns null until tags arrive. A null or empty response never clears stored data.
 */
package com.lansanix.pie.home;

import android.text.TextUtils;

import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.AudioLabel;
import com.lansanix.pie.jsonbean.AudioTagBean;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.parser.AudioLabelParser;
import com.lansanix.pie.requests.parser.FilterTagParser;
import com.lansanix.pie.util.LogUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音频标签
 *
 */
public class AudioLabelCache {

    /**
     * Both maps are keyed by String.valueOf(PiE.Companion.getLangCode()), except
     * getLabelName, which always reads "200".
     */
    private Map<String, List<AudioLabel.Label>> labelMap = new HashMap<>();
    private Map<String, List<AudioTagBean>> tagMap = new HashMap<>();
    /**
     * Created when the class loads, so getInstance needs no locking and every caller shares the
     * same maps.
     */
    private static AudioLabelCache instance = new AudioLabelCache();

    private AudioLabelCache() {
    }

    public static AudioLabelCache getInstance() {
        return instance;
    }

    /**
     * Replaces rather than merges, so languages absent from data are dropped from tagMap.
     */
    private void setHomeTags(Map<String, List<AudioTagBean>> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        tagMap.clear();
        tagMap.putAll(data);
    }

    /**
     * Linear search of the current language's list; null for an empty id, nothing loaded yet, no
     * list for the language, or no match.
     */
    public AudioLabel.Label getLabelById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (labelMap == null || labelMap.isEmpty()) {
            return null;
        }
        String key = String.valueOf(PiE.Companion.getLangCode());
        List<AudioLabel.Label> tags = labelMap.get(key);
        if (tags == null || tags.isEmpty()) {
            return null;
        }
        for (AudioLabel.Label tag : tags) {
            if (id.equals(tag.getId())) {
                return tag;
            }
        }
        return null;
    }

    public String getLabelName(int type) {
        // Offset by two: type 2 reads the first label and type 5 the fourth; type 0 or 1, or any
        // type past the list end, gives an empty string.
        int position = type - 2;
        List<AudioLabel.Label> labels = labelMap.get("200");
        if (labels != null) {
            try {
                if (position >= 0 && position < labels.size()) {
                    AudioLabel.Label label = labels.get(position);
                    return label.getName();
                }
            } catch (Exception ignored) {

            }
        }
        return "";
    }

    /**
     * Stores labels2 before calling callback, so the callback can already read the new labels
     * through the getters; a failure leaves stored labels as they were.
     */
    public void loadLabels(final SimpleCallBack<BaseResourceBean> callback) {
        String[] queryKeys = {"audio_business_label"};
        ResourceRequest.loadCommonResourceData(new AudioLabelParser(), new SimpleCallBack() {
            @Override
            public void onSuccess(Object baseHttpResponse) {
                BaseResourceBean result = (BaseResourceBean) baseHttpResponse;
                setLabels(result.labels2);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFaile() {
                if (callback != null) {
                    callback.onFaile();
                }
            }
        }, queryKeys);
    }

    /**
     * Same rule as setHomeTags: the whole map is swapped, and null or empty input is ignored.
     */
    public void setLabels(Map<String, List<AudioLabel.Label>> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        labelMap.clear();
        this.labelMap.putAll(data);
    }

    /**
     * Gives the position of the id in the current language's list, e.g. 2 for the third label; -1
     * for an empty id, nothing loaded, no list, or no match.
     */
    public int getLabelIndex(String selectedTagId) {
        if (TextUtils.isEmpty(selectedTagId)) return -1;
        if (labelMap == null || labelMap.isEmpty()) return -1;
        String key = String.valueOf(PiE.Companion.getLangCode());
        List<AudioLabel.Label> list = labelMap.get(key);
        if (list == null || list.isEmpty()) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (selectedTagId.equals(list.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Never returns null; nothing found yields an empty list. While memory is empty it reads the
     * single AudioLabel row from the database without storing it in labelMap, so each such call
     * queries again.
     */
    public List<AudioLabel.Label> getLabels() {
        List<AudioLabel.Label> labels = null;
        if (labelMap == null || labelMap.isEmpty()) {
            try {
                AudioLabel audioLabels = DatabaseManager.getDaoSession().getAudioLabelDao().queryBuilder().build().unique();
                if (audioLabels != null) {
                    Map<String, List<AudioLabel.Label>> labels1 = audioLabels.getLabels();
                    labels = labels1.get(String.valueOf(PiE.Companion.getLangCode()));
                }
            } catch (Exception e) {
                // Any database error is only logged, leaving labels null and so producing an empty
                // list.
                LogUtils2.logInfo("lllll  数据库获取标签异常");
            }
        } else {
            String key = String.valueOf(PiE.Companion.getLangCode());
            labels = labelMap.get(key);

        }
        if (labels == null) {
            labels = new ArrayList<>();
        }
        return labels;

    }

    public AudioTagBean getTagById(String tagId) {
        if (TextUtils.isEmpty(tagId)) {
            return null;
        }
        if (tagMap == null || tagMap.isEmpty()) {
            return null;
        }
        String key = String.valueOf(PiE.Companion.getLangCode());
        List<AudioTagBean> tags = tagMap.get(key);
        if (tags == null || tags.isEmpty()) {
            return null;
        }
        for (AudioTagBean tag : tags) {
            // Tag ids are matched as strings, so the value from getId goes through String.valueOf
            // before comparing with tagId.
            if (tagId.equals(String.valueOf(tag.getId()))) {
                return tag;
            }
        }
        return null;
    }

    /**
     * While nothing is stored, each call starts another load and returns null, so callers must
     * handle null and ask again later; once loaded it can still be null for a language with no
     * entry.
     */
    public List<AudioTagBean> getHomeTags() {
        if (tagMap == null || tagMap.isEmpty()) {
            loadHomeTags();
            return null;
        }
        String key = String.valueOf(PiE.Companion.getLangCode());
        return tagMap.get(key);
    }

    public void loadHomeTags() {
        String[] queryKeys = {"audio_country"};
        ResourceRequest.loadCommonResourceData(new FilterTagParser(), new SimpleCallBack() {
            @Override
            public void onSuccess(Object baseHttpResponse) {
                BaseResourceBean result = (BaseResourceBean) baseHttpResponse;
                Map<String, List<AudioTagBean>> data = result.homeTags;
                setHomeTags(data);
            }

            // Failure is ignored; tagMap stays as it was and the next getHomeTags call starts
            // another load.
            @Override
            public void onFaile() {

            }
        }, queryKeys);
    }


}
