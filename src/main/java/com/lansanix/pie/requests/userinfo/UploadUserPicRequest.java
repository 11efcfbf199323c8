/*
 * Builds a multipart upload that sends one picture file and its index to the URL stored under the
 * key "pic_index_add". The constructor sends the request itself, so creating an instance is the
 * whole call, and the result arrives on the callback.
 */
package com.lansanix.pie.requests.userinfo;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.io.File;
import java.util.HashMap;

/**
 * 上传用户图片 pic, pic_index
 */
public class UploadUserPicRequest extends PieBaseRequest {
    public UploadUserPicRequest(File file, int numberIndex, BaseHttpCallback<BaseResponse<String>> callback) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_pic", file);
        paramsMap.put("user_pic_index", String.valueOf(numberIndex));
        postFile(HostUrlCache.getUrl("pic_index_add"), paramsMap, callback);
    }

    /**
     * Same request as the int form; the long index is also sent as its decimal string, so 3L
     * becomes "3".
     */
    public UploadUserPicRequest(File file, long numberIndex, BaseHttpCallback<BaseResponse<String>> callback) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_pic", file);
        paramsMap.put("user_pic_index", String.valueOf(numberIndex));
        postFile(HostUrlCache.getUrl("pic_index_add"), paramsMap, callback);
    }

}
