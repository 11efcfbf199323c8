package com.lansanix.pie.jsonbean;

/**
 * Only redId has a field; the other keys in the sample are not kept.
 */
public class SendLuckyResult {

    /**
     * code : 1
     * index : 1
     * information : string
     * redId : 12
     * msg : string
     */

    public String redId;
}
