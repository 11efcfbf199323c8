/*
 * Carries six top-level values (groupType, userId, connectTime, groupId, state, index) plus three
 * profile values as an IM message content, tagged PIE:Audio_radio_agree_up with the NONE flag. In
 * JSON, sex, headPic and nickName travel in a nested object under the extobj key. encode builds
 * both levels and the byte-array constructor unpacks them. writeToParcel and the Parcel
 * constructor carry all nine fields in one fixed order of mixed int, long and String slots.
 */
package com.lansanix.im.msgType;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "PIE:Audio_radio_agree_up", flag = MessageTag.NONE)
public class RadioAgreeMicupMessage extends MessageContent {
    //如果消息类型需要携带一些额外的信息，需要添加如下信息
    public int groupType;//房间类型
    public String userId;//用户Id
    public long connectTime;//连接时间
    public String groupId;//房间ID
    public int state;//状态
    public int index;//麦位 index

    /**
     * Key of the nested JSON object holding sex, headPic and nickName; encode and the byte-array
     * constructor both use it, so the two sides stay in step.
     */
    private String EXTERN = "extobj";   //额外信息存储
    public int sex; //性别
    public String headPic; //图片地址
    public String nickName; //昵称

    public RadioAgreeMicupMessage() {

    }

    /**
     * Reads nine values in the exact order and type writeToParcel writes them: int, String, long,
     * String, int, int, int, String, String. A type or order mismatch misreads every later slot.
     */
    public RadioAgreeMicupMessage(Parcel parcel) {

        this.groupType = ParcelUtils.readIntFromParcel(parcel);
        this.userId = ParcelUtils.readFromParcel(parcel);

        this.connectTime = ParcelUtils.readLongFromParcel(parcel);
        this.groupId = ParcelUtils.readFromParcel(parcel);

        this.state = ParcelUtils.readIntFromParcel(parcel);
        this.index = ParcelUtils.readIntFromParcel(parcel);

        this.sex = ParcelUtils.readIntFromParcel(parcel);
        this.headPic = ParcelUtils.readFromParcel(parcel);
        this.nickName = ParcelUtils.readFromParcel(parcel);
    }

    public RadioAgreeMicupMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Fields are assigned only for keys that are present, so absent ones keep their
            // defaults: 0 for the numbers and null for the strings.
            if (jsonObject.has("groupType")) {
                this.groupType = jsonObject.optInt("groupType");
            }
            if (jsonObject.has("userId")) {
                this.userId = jsonObject.optString("userId");
            }
            if (jsonObject.has("connectTime")) {
                this.connectTime = jsonObject.optLong("connectTime");
            }
            if (jsonObject.has("groupId")) {
                this.groupId = jsonObject.optString("groupId");
            }
            if (jsonObject.has("state")) {
                this.state = jsonObject.optInt("state");
            }
            if (jsonObject.has("index")) {
                this.index = jsonObject.optInt("index");
            }

            if (jsonObject.has(EXTERN)) {
                // The nested value is fetched as text and parsed again. This handles both a real
                // nested object, whose optString is its JSON text, and a string holding JSON. For
                // example {"extobj":{"sex":1,"nickName":"a"}} sets sex to 1 and nickName to "a"
                // and leaves headPic null. If the text is not an object, the JSONException ends
                // parsing with the top-level fields already set.
                JSONObject jsonObjectExtra = new JSONObject(jsonObject.optString(EXTERN));
                if (jsonObjectExtra.has("sex")) {
                    this.sex = jsonObjectExtra.optInt("sex");
                }

                if (jsonObjectExtra.has("headPic")) {
                    this.headPic = jsonObjectExtra.optString("headPic");
                }
                if (jsonObjectExtra.has("nickName")) {
                    this.nickName = jsonObjectExtra.optString("nickName");
                }
            }

        } catch (JSONException e) {

        }
    }

    public static final Creator<RadioAgreeMicupMessage> CREATOR = new Creator<RadioAgreeMicupMessage>() {
        @Override
        public RadioAgreeMicupMessage createFromParcel(Parcel in) {
            return new RadioAgreeMicupMessage(in);
        }

        @Override
        public RadioAgreeMicupMessage[] newArray(int size) {
            return new RadioAgreeMicupMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("groupType", groupType);
            jsonObj.put("userId", userId);
            jsonObj.put("connectTime", connectTime);
            jsonObj.put("groupId", groupId);
            jsonObj.put("state", state);
            jsonObj.put("index", index);

            // Built as a real nested object, so the sent JSON has extobj as an object, not a
            // string; a null headPic or nickName is left out of it.
            JSONObject jsonObjectExtra = new JSONObject();
            jsonObjectExtra.put("sex", sex);
            jsonObjectExtra.put("headPic", headPic);
            jsonObjectExtra.put("nickName", nickName);

            jsonObj.put(EXTERN, jsonObjectExtra);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Same order and types as the Parcel constructor reads; keep both lists aligned when
        // adding fields.
        ParcelUtils.writeToParcel(dest, groupType);
        ParcelUtils.writeToParcel(dest, userId);

        ParcelUtils.writeToParcel(dest, connectTime);
        ParcelUtils.writeToParcel(dest, groupId);

        ParcelUtils.writeToParcel(dest, state);
        ParcelUtils.writeToParcel(dest, index);

        ParcelUtils.writeToParcel(dest, sex);

        ParcelUtils.writeToParcel(dest, headPic);
        ParcelUtils.writeToParcel(dest, nickName);
    }

}
