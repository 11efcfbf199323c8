/*
 * Pairs a RadioRoomClickEvent.ACTION with an outcome from the nested Result enum, both set at
 * construction and replaceable by setters.
 */
package com.lansanix.pie.jsonbean.eventbean;

import com.lansanix.pie.jsonbean.RadioRoomClickEvent;

/**
 *request 的结果
 */
public class RequestResultBean {
    /**
     * Declaration order fixes the ordinals at FAIL 0, EXCEPTION 1, SUCCESS 2, and reordering would
     * change them.
     */
    public enum Result{
        FAIL,
        EXCEPTION,  //exception
        SUCCESS;    //success
    }

    private RadioRoomClickEvent.ACTION action;
    private Result result;
    public RequestResultBean(RadioRoomClickEvent.ACTION action, Result result){
        this.action = action;
        this.result = result;
    }

    public RadioRoomClickEvent.ACTION getAction() {
        return action;
    }

    public Result getResult() {
        return result;
    }

    public void setAction(RadioRoomClickEvent.ACTION action) {
        this.action = action;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
