/*
 * Hooks that PieMessage calls to fill a message's fields or to serialize them.
 */
package com.lansanix.im.msgType.base;

import android.os.Parcel;

public interface RongMsgHelper {
    void readDataFromParcel(Parcel in);
    void readDataFromJson(String jsonStr);
    String writeData2Json();
}
