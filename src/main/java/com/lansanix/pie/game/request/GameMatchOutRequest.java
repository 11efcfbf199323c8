/*
 * Posts a leave-matching request for a game id to "game_match_out" on construction, with no
 * callback.
 */
package com.lansanix.pie.game.request;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;

public class GameMatchOutRequest extends PieBaseRequest {
  public GameMatchOutRequest(int gameId) {
    post(
        HostUrlCache.getUrl("game_match_out"),
        "gameId",
        String.valueOf(gameId),
        null);
  }
}
