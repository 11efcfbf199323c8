// Stand-in for the Facebook SDK's GraphRequest (Facebook Graph is not rebuilt here). The "me"
// request answers with the made-up identity of the token (id and a name built from it); the friends
// request answers with no friends. Answers arrive on the main thread, as the real ones do.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback meCallback;
    private final GraphJSONArrayCallback friendsCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback meCallback, GraphJSONArrayCallback friendsCallback) {
        this.accessToken = accessToken;
        this.meCallback = meCallback;
        this.friendsCallback = friendsCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    /**
     * Stored but never read, so asked-for fields have no effect on the answer.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing where the SDK returns the started GraphRequestAsyncTask, and makes no
     * network call.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    private void execute() {
        if (accessToken == null) {
            GraphResponse failed = new GraphResponse(null, new FacebookRequestError("no access token"));
            if (meCallback != null) meCallback.onCompleted(null, failed);
            if (friendsCallback != null) friendsCallback.onCompleted(null, failed);
            return;
        }
        try {
            if (meCallback != null) {
                String id = accessToken.getUserId();
                JSONObject me = new JSONObject();
                me.put("id", id);
                // The made-up name ends in the id's last six characters: id 1234567890 gives User
                // 567890.
                me.put("name", "User " + id.substring(Math.max(0, id.length() - 6)));
                meCallback.onCompleted(me, new GraphResponse(me, null));
            }
            if (friendsCallback != null) {
                JSONArray friends = new JSONArray();
                JSONObject page = new JSONObject();
                page.put("data", friends);
                friendsCallback.onCompleted(friends, new GraphResponse(page, null));
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}
