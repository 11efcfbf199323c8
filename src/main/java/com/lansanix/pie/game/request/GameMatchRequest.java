/*
 * Posts a match request for a game id to "game_match" on construction, passing the owner object
 * and callback through to the base post.
 */
package com.lansanix.pie.game.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

/**
 * 匹配游戏
 */

public class GameMatchRequest extends PieBaseRequest {
  public GameMatchRequest(Object owner, int gameId, BaseHttpCallback<BaseResponse> callback) {
    post(
        HostUrlCache.getUrl("game_match"),
        "gameId",
        String.valueOf(gameId),
        owner,
        callback);
  }
}
