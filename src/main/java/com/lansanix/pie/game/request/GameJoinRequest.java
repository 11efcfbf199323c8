/*
 * Posts a request to join the given group to the "game_join" endpoint with an empty "extern"
 * field, and hands the returned room info to the callback.
 */
package com.lansanix.pie.game.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.GameRoomInfo;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class GameJoinRequest extends PieBaseRequest {
  public GameJoinRequest(String groupId, BaseHttpCallback<BaseResponse<GameRoomInfo>> callback) {
    String url = HostUrlCache.getUrl("game_join");
    Map<String, String> params = new HashMap<>();
    params.put("extern", "");
    params.put("groupId", groupId);
    post(url, params, callback);
  }
}
