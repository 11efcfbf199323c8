/*
 * Builds and posts game invitations on behalf of the cached account user, and each constructor
 * sends its request as soon as it is built. The group constructor re-sends a game to an existing
 * group through the "send_game_again" endpoint. The user-list constructor invites specific users
 * through "game_invite". Both pack the sender's avatar and nickname and the game image into a JSON
 * string under "extern", and the result is delivered to the caller's callback.
 */
package com.lansanix.pie.game.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.account.AccountManager;
import com.zenlenix.account.model.UserProfile;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.RoomInviteResult;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.List;

public class GameInviteRequest extends PieBaseRequest {
  public GameInviteRequest(Game game, String groupId, BaseHttpCallback<BaseResponse<RoomInviteResult>> callback) {
    String url = HostUrlCache.getUrl("send_game_again");
    HashMap<String, String> params = new HashMap<>();
    params.put("gameId", String.valueOf(game.getGameId()));
    params.put("groupId", groupId);
    params.put("name", game.getName());

    UserProfile cachedUser = AccountManager.getInstance().getCachedUser();
    JSONObject extern = new JSONObject();
    extern.put("fromUserHeadPic", cachedUser.getHeadPic());
    extern.put("fromUserName", cachedUser.getNickName());
    extern.put("gamePic", game.getImage());
    params.put("extern", extern.toString());

    post(url, params, callback);
  }

  /**
   * Invites individual users rather than a group, and also sends the sender's sex and birthday in
   * "extern".
   */
  public GameInviteRequest(Game game, List<Object> users, BaseHttpCallback<BaseResponse<RoomInviteResult>> callback) {
    String url = HostUrlCache.getUrl("game_invite");
    HashMap<String, String> params = new HashMap<>();
    params.put("gameId", String.valueOf(game.getGameId()));
    params.put("name", game.getName());
    // The ids are serialised as one JSON array string; for example, ids 12 and 34 become
    // "[12,34]".
    params.put("toUserIds", new JSONArray(users).toJSONString());

    UserProfile cachedUser = AccountManager.getInstance().getCachedUser();
    JSONObject extern = new JSONObject();
    extern.put("fromUserHeadPic", cachedUser.getHeadPic());
    extern.put("fromUserName", cachedUser.getNickName());
    extern.put("fromUserSex", cachedUser.getSex());
    extern.put("fromUserBirthday", cachedUser.getBirthday());
    extern.put("gamePic", game.getImage());
    params.put("extern", extern.toString());

    post(url, params, callback);
  }
}
