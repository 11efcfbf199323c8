/*
 * Stand-in (written from the app's calls) for the IM push client's notification payload.
 */
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This stub carries only these five strings; the push client's message holds more fields, such as
 * the conversation type and the push title.
 */
public class PushNotificationMessage implements Parcelable {

    private String objectName;
    private String pushData;
    private String pushContent;
    private String targetId;
    private String senderId;

    public PushNotificationMessage(String objectName, String targetId, String senderId, String pushContent, String pushData) {
        this.objectName = objectName;
        this.targetId = targetId;
        this.senderId = senderId;
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getPushData() {
        return pushData;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectName);
        dest.writeString(targetId);
        dest.writeString(senderId);
        dest.writeString(pushContent);
        dest.writeString(pushData);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
