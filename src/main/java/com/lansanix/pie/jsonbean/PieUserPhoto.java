/*
 * Album photo entry holding an image url, a state code and a number.
 */
package com.lansanix.pie.jsonbean;

public class PieUserPhoto {

    public String url;

    public int state;
    /**
     * 用户相册 number
     */
    public int number;


}
