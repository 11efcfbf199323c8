/*
 * Replacement (written from the app's calls) for the IM client's message body base class. Each
 * subclass carries a MessageTag, encodes itself to JSON bytes (encode()) and decodes from them in
 * a (byte[]) constructor, which the client calls by reflection for the registered object name.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageContent implements Parcelable {

    private MentionedInfo mentionedInfo;
    private UserInfo userInfo;

    public abstract byte[] encode();

    /** The sender's info carried with the body, if any. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        this.userInfo = info;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo info) {
        this.mentionedInfo = info;
    }

    /** The mention as JSON for encode(), or null when there is none. */
    public JSONObject getJsonMentionInfo() {
        if (mentionedInfo == null) return null;
        JSONObject json = new JSONObject();
        try {
            json.put("type", mentionedInfo.getType().name());
            json.put("userIdList", new JSONArray(mentionedInfo.getMentionedUserIdList() == null
                    ? new ArrayList<String>() : mentionedInfo.getMentionedUserIdList()));
            json.putOpt("mentionedContent", mentionedInfo.getMentionedContent());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /** Reads what getJsonMentionInfo wrote; null for null. */
    public MentionedInfo parseJsonToMentionInfo(JSONObject json) {
        if (json == null) return null;
        MentionedInfo.MentionedType type = "ALL".equals(json.optString("type"))
                ? MentionedInfo.MentionedType.ALL : MentionedInfo.MentionedType.PART;
        List<String> ids = new ArrayList<>();
        JSONArray array = json.optJSONArray("userIdList");
        for (int i = 0; array != null && i < array.length(); i++) ids.add(array.optString(i));
        return new MentionedInfo(type, ids, json.optString("mentionedContent", null));
    }

    /** Words a search over the history would match; these types offer none. */
    public List<String> getSearchableWord() {
        return null;
    }
}
