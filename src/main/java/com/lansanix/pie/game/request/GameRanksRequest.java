/*
 * Fetches the ranking list for a game with a GET to "game_ranks" and hands the parsed list of rank
 * entries to the callback.
 */
package com.lansanix.pie.game.request;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.GameRankBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameRanksRequest extends PieBaseRequest {

  public GameRanksRequest(int gameId, BaseHttpCallback<BaseResponse<List<GameRankBean>>> callback) {
    String url = HostUrlCache.getUrl("game_ranks");
    Map<String, String> params = new HashMap<>();

    // The id travels as a string parameter of the GET request rather than in a request body.
    params.put("gameId", String.valueOf(gameId));
    get(url, params, callback);
  }
}
