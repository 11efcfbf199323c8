/*
 * Represents one profile photo slot that can move between Android components as a Parcelable and
 * map to JSON. It tracks the slot's url, position, upload progress and status, an add-mode flag
 * and an owner id. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order: position, picUrl, progress, uploadStatus, isAddMode, userId. idLocal is not among
 * them, so a copy rebuilt from a parcel has a null idLocal.
 */
package com.lansanix.pie.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class UserPicLocalData implements Parcelable {
    /**
     * Android uses this creator to rebuild instances from a parcel and to allocate typed arrays.
     */
    public static final Creator<UserPicLocalData> CREATOR = new Creator<UserPicLocalData>() {
        @Override
        public UserPicLocalData createFromParcel(Parcel in) {
            return new UserPicLocalData(in);
        }

        @Override
        public UserPicLocalData[] newArray(int size) {
            return new UserPicLocalData[size];
        }
    };
    /**
     * Values for uploadStatus are 0 success, 1 processing and 2 failed; a default-constructed
     * instance holds 0.
     */
    public static final int UPLOAD_STATUS_FAILED = 2;
    public static final int UPLOAD_STATUS_PROCESSING = 1;
    public static final int UPLOAD_STATUS_SUCCESS = 0;
    private Long idLocal;
    private boolean isAddMode;
    /**
     * fastjson uses the key "url" for picUrl and "number" for position.
     */
    @JSONField(name = "url")
    private String picUrl;
    @JSONField(name = "number")
    private long position;
    private int progress;
    private int uploadStatus;
    private String userId;

    public UserPicLocalData() {
    }

    public UserPicLocalData(Long idLocal, long position, String picUrl, int progress, int uploadStatus, boolean isAddMode, String userId) {
        this.idLocal = idLocal;
        this.position = position;
        this.picUrl = picUrl;
        this.progress = progress;
        this.uploadStatus = uploadStatus;
        this.isAddMode = isAddMode;
        this.userId = userId;
    }

    protected UserPicLocalData(Parcel in) {
        this.position = in.readLong();
        this.picUrl = in.readString();
        this.progress = in.readInt();
        this.uploadStatus = in.readInt();
        // The boolean travels as one byte, and any nonzero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        this.isAddMode = in.readByte() != 0;
        this.userId = in.readString();
    }

    public Long getIdLocal() {
        return this.idLocal;
    }

    public void setIdLocal(Long idLocal) {
        this.idLocal = idLocal;
    }

    public long getPosition() {
        return this.position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getUploadStatus() {
        return this.uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public boolean getIsAddMode() {
        return this.isAddMode;
    }

    public void setIsAddMode(boolean addMode) {
        this.isAddMode = addMode;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // Zero flags no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.position);
        dest.writeString(this.picUrl);
        dest.writeInt(this.progress);
        dest.writeInt(this.uploadStatus);
        dest.writeByte((byte) (this.isAddMode ? 1 : 0));
        dest.writeString(this.userId);
    }
}
