/*
 * Holds audio id, audio index and user id; the sample's balance is not kept.
 */
package com.lansanix.pie.jsonbean;

public class SingMicBean {

    /**
     * audio_id : 718
     * audio_index : 1
     * user_id : 24
     * balance : 8463000
     */

    public long audio_id;
    public int audio_index;
    public int user_id;

}
