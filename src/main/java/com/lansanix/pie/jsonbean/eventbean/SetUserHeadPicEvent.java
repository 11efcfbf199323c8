/*
 * Carries one UserPicLocalData reference, given to the constructor and exposed through a getter
 * and a setter that replaces it.
 */
package com.lansanix.pie.jsonbean.eventbean;

import com.lansanix.pie.jsonbean.UserPicLocalData;

public class SetUserHeadPicEvent {
    private UserPicLocalData userPicLocalData;

    public SetUserHeadPicEvent(UserPicLocalData userPicLocalData) {
        this.userPicLocalData = userPicLocalData;
    }

    public UserPicLocalData getUserPicLocalData() {
        return userPicLocalData;
    }

    public void setUserPicLocalData(UserPicLocalData userPicLocalData) {
        this.userPicLocalData = userPicLocalData;

    }
}
