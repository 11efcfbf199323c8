/*
 * Lazily created singleton whose one method passes a room id, page size and the caller's callback
 * to a new TagVoiceRequest.
 */
package com.lansanix.pie.zzz.home.recommend;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.jsonbean.RecommendVoice;
import com.lansanix.pie.home.voice.request.TagVoiceRequest;
import com.lansanix.pie.service.BaseHttpCallback;

public class RecommendVoiceManager {

    private static RecommendVoiceManager instance;

    public static RecommendVoiceManager getInstance() {
        if (instance == null) {
            synchronized (RecommendVoiceManager.class) {
                instance = new RecommendVoiceManager();
            }
        }
        return instance;
    }

    /**
     * The request object is not kept; its result arrives only through callBack.
     */
    public void requestRecommendVoice(String roomId, int pageSize, BaseHttpCallback<BaseResponse<RecommendVoice>> callBack){
        new TagVoiceRequest(roomId, pageSize, callBack);
    }

}
