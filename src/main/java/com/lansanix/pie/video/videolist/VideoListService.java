/*
 * Wraps two VideoRequest calls and turns the three BaseHttpCallback outcomes into two callback
 * methods each. A server failure passes its code through, while an exception becomes a fixed code:
 * -100 for the list and -1000 for the detail. Neither request object is kept, so callers get no
 * handle on it.
 */
package com.lansanix.pie.video.videolist;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.jsonbean.VideoDataInfoBean;
import com.lansanix.pie.room.request.VideoRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.List;

public class VideoListService {

    /**
     * onSuccess and onError receive the isRefresh value from loadVideoList, unchanged, as
     * loadMore.
     */
    public interface ListCallback {
        void onSuccess(List<VideoDataInfoBean> list, boolean loadMore);

        void onError(int code, boolean loadMore);
    }

    /**
     * Only roomType varies. The other VideoRequest arguments are fixed at 0.0, 0.0 and 0, and
     * isRefresh is used only to be echoed back.
     */
    public void loadVideoList(String roomType, final ListCallback callback, final boolean isRefresh) {
        new VideoRequest(0.0, 0.0, roomType, 0, new BaseHttpCallback<BaseResponse<List<VideoDataInfoBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<VideoDataInfoBean>> res) {
                callback.onSuccess(res.dataInfo, isRefresh);
            }

            @Override
            public void onFailed(int code) {
                callback.onError(code, isRefresh);
            }

            @Override
            public void onException(HttpResponse res) {
                // The HttpResponse is dropped, so callers see only -100 and not the exception
                // details.
                callback.onError(-100, isRefresh);
            }
        });
    }


    public interface DetailCallback {
        void createRoomSuccess(VideoDataInfoBean list);

        void createRoomFailed(int code);
    }

    /**
     * Note the order: videoType is the first parameter here but is passed to VideoRequest after
     * onlineUsers and userId.
     */
    public void loadVideoInfo(final DetailCallback callback, final String videoType, String onlineUsers, String userId) {
        new VideoRequest(onlineUsers, userId, videoType, new BaseHttpCallback<BaseResponse<VideoDataInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<VideoDataInfoBean> res) {
                callback.createRoomSuccess(res.dataInfo);
            }

            @Override
            public void onFailed(int code) {
                callback.createRoomFailed(code);
            }

            @Override
            public void onException(HttpResponse res) {
                // Uses -1000, a different fixed code from the -100 used by loadVideoList.
                callback.createRoomFailed(-1000);
            }
        });
    }
}
