/*
 * Describes a user joining a group: the user's id, number and online state, the group's id and
 * type, and profile details. The byte[] constructor decodes a UTF-8 JSON payload. Its "userInfo"
 * object carries an "init" flag, and when that flag reads "true" it also holds a nested "user"
 * object with nickname, sex, head picture and coordinates. encode() writes userInfo with init and
 * a user object holding headPic, sex and nickName. The parcel pair moves nine fields from userId
 * through headPic; the coordinates are set only by JSON decoding. It is flagged NONE, so it is
 * neither stored nor counted.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.os.Parcelable;

import com.lansanix.sdk.config.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:GroupJoin", flag = MessageTag.NONE)
public class GroupJoinMessage extends MessageContent {
    public int userId;
    public String number;
    public String groupId;
    public String groupType;
    public int online;
    public String init;
    public String nickName;
    public int sex;
    public String headPic;
    public double gisX;
    public double gisY;
    private final String extern = "extern";

    public GroupJoinMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        LogUtils.e(jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Top-level keys are copied only when present. optInt also accepts numeric strings, so
            // "userId":"15" gives 15.
            if(jsonObject.has("userId")){
                userId = jsonObject.optInt("userId");
            }
            if(jsonObject.has("number")){
                number = jsonObject.optString("number");
            }
            if(jsonObject.has("groupId")){
                groupId = jsonObject.optString("groupId");
            }
            if(jsonObject.has("groupType")){
                groupType = jsonObject.optString("groupType");
            }
            if(jsonObject.has("online")){
                online = jsonObject.optInt("online");
            }
            // optString returns JSON text whether userInfo is an object or a string, and that text
            // is re-parsed here. A non-object value throws JSONException, which is caught below:
            // the top-level fields already read are kept and the profile fields stay unset.
            if(jsonObject.has("userInfo")){
                JSONObject object = new JSONObject(jsonObject.optString("userInfo"));
                    if(object.has("init")){
                        this.init = object.optString("init");
                    }
                    // The profile is read only when init is the text "true". A boolean true also
                    // matches, because optString renders it as "true". A missing init leaves init
                    // null and skips the profile. If init is "true" but "user" is absent,
                    // optString yields an empty string, and parsing it throws and ends the decode.
                    if("true".equals(init)){
                        JSONObject jsonObj = new JSONObject(object.optString("user"));
                            if(jsonObj.has("nickName")){
                                this.nickName = jsonObj.optString("nickName");
                            }

                            if(jsonObj.has("sex")){
                                this.sex = jsonObj.optInt("sex");
                            }
                            if(jsonObj.has("headPic")){
                                this.headPic = jsonObj.optString("headPic");
                            }
                            if(jsonObj.has("gisX")){
                                // optDouble returns NaN when the value is not numeric.
                                this.gisX = jsonObj.optDouble("gisX");
                            }
                            if(jsonObj.has("gisY")){
                                this.gisY = jsonObj.optDouble("gisY");
                            }

                    }
                    if(object.has(extern)){

                    }



            }

        } catch (JSONException e) {

        }

    }




    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
         jsonObj.put("userId",this.userId);
            jsonObj.put("number",this.number);
            jsonObj.put("groupId",this.groupId);
            jsonObj.put("groupType",this.groupType);
            jsonObj.put("online",this.online);
            // Builds userInfo as a nested object with init and a user object, the structure the
            // decoding constructor reads. If init is null, put removes it, so a receiver finds no
            // init and skips the profile.
            JSONObject object = new JSONObject();
            JSONObject userJson = new JSONObject();
            object.put("init",this.init);
            userJson.put("headPic",this.headPic);
            userJson.put("sex",this.sex);
            userJson.put("nickName",this.nickName);
            object.put("user",userJson);
            jsonObj.put("userInfo",object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is reported unsupported; the caller then gets null.
        return null;
    }

    /**
     * Reads follow writeToParcel's nine-field order exactly. Any mismatch shifts every later
     * field.
     */
    public GroupJoinMessage(Parcel in) {
        userId = ParcelUtils.readIntFromParcel(in);
        number = ParcelUtils.readFromParcel(in);
        groupId = ParcelUtils.readFromParcel(in);
        groupType = ParcelUtils.readFromParcel(in);
        online = ParcelUtils.readIntFromParcel(in);
        init = ParcelUtils.readFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        sex = ParcelUtils.readIntFromParcel(in);
        headPic = ParcelUtils.readFromParcel(in);
    }

    public static final Parcelable.Creator<GroupJoinMessage> CREATOR = new Parcelable.Creator<GroupJoinMessage>() {
        @Override
        public GroupJoinMessage createFromParcel(Parcel source) {
            return new GroupJoinMessage(source);
        }

        @Override
        public GroupJoinMessage[] newArray(int size) {
            return new GroupJoinMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, number);
        ParcelUtils.writeToParcel(dest, groupId);
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, online);
        ParcelUtils.writeToParcel(dest, init);
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, sex);
        ParcelUtils.writeToParcel(dest, headPic);
    }
}
