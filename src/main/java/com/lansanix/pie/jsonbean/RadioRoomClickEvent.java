/*
 * Event object that pairs one ACTION constant with an optional user id. The one-argument
 * constructor leaves userId null, so anyone reading getUserId must allow for null. The enum lists
 * ten action kinds: host mic-apply switches and decisions, user mic requests, praise show and
 * click, and mic state.
 */
package com.lansanix.pie.jsonbean;

public class RadioRoomClickEvent {
    private ACTION actionType;
    private String userId;

    public RadioRoomClickEvent(ACTION action) {
        this.actionType = action;
    }

    public RadioRoomClickEvent(ACTION action, String id) {
        this.actionType = action;
        this.userId = id;
    }

    public ACTION getActionType() {
        return actionType;
    }

    public String getUserId() {
        return userId;
    }

    public void setActionType(ACTION actionType) {
        this.actionType = actionType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public enum ACTION {
        HOST_SW_APPLY_MIC_OPEN,
        HOST_SW_APPLY_MIC_CLOSE,
        HOST_AGREE_USER_MIC_APPLY,
        HOST_CANCEL_USER_MIC_APPLY,
        USER_APPLY_MIC,
        USER_CANCEL_MIC,
        USER_MIC_OFF,
        PRAISE_SHOW,
        PRAISE_CLICK,
        MIC_STATE;
    }
}
