/*
 * Paged list of VoiceRecommendBean entries, with the total count, the page index and the page
 * length.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

public class RecommendVoice {

    /**
     * total : 2
     * index : 1
     * length : 20
     * list : [{"audioId":123,"userId":1234,"audioName":"声音的名字"},{"audioId":123,"userId":1234,"audioName":"声音的名字"}]
     */

    public int total;
    public int index;
    public int length;
    public List<VoiceRecommendBean> list;
}
