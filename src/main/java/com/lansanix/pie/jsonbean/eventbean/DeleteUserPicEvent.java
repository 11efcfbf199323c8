/*
 * Carries a single UserPicLocalData reference, set by the constructor and exposed through a getter
 * and a setter that replaces it.
 */
package com.lansanix.pie.jsonbean.eventbean;

import com.lansanix.pie.jsonbean.UserPicLocalData;

public class DeleteUserPicEvent {
    private UserPicLocalData userPicLocalData;

    public DeleteUserPicEvent(UserPicLocalData userPicLocalData) {
        this.userPicLocalData = userPicLocalData;
    }

    public UserPicLocalData getUserPicLocalData() {
        return userPicLocalData;
    }

    public void setUserPicLocalData(UserPicLocalData userPicLocalData) {
        this.userPicLocalData = userPicLocalData;
    }
}
