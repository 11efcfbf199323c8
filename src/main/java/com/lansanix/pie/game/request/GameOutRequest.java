/*
 * Posts a request to leave the given group to "game_out" with an empty "extern" field and no
 * callback, so the result is never reported.
 */
package com.lansanix.pie.game.request;

import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;

import java.util.HashMap;
import java.util.Map;

public class GameOutRequest extends PieBaseRequest {
  public GameOutRequest(String groupId) {
    String url = HostUrlCache.getUrl("game_out");
    Map<String, String> params = new HashMap<>();
    params.put("extern", "");
    params.put("groupId", groupId);
    post(url, params, null);
  }

}
