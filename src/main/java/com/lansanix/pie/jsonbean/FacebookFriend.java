/*
 * Holds a friend's id and name and turns them into an org.json JSONObject through
 * SafeJsonUtils.putStringSafe; toString prints that JSON. The setters return this, so calls can be
 * chained.
 */
package com.lansanix.pie.jsonbean;

import com.lansanix.pie.util.SafeJsonUtils;

import org.json.JSONObject;

public class FacebookFriend {

    private String id;
    private String name;



    public FacebookFriend() {
    }

    public FacebookFriend(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds a new JSONObject on every call, so editing the result does not change this friend.
     */
    public JSONObject getJSONObject(){
        JSONObject object = new JSONObject();
        SafeJsonUtils.putStringSafe(object,"id",id);
        SafeJsonUtils.putStringSafe(object,"name",name);
        return object;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns this, so new FacebookFriend().setId(a).setName(b) works in one expression.
     */
    public FacebookFriend setId(String id) {
        this.id = id;
        return this;
    }

    public FacebookFriend setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Each call rebuilds the JSON through getJSONObject.
     */
    @Override
    public String toString() {
        return getJSONObject().toString();
    }
}
