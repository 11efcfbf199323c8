/*
 * Response holder with a numeric count, a type code and a special string, all public fields.
 */
package com.lansanix.pie.jsonbean;

public class AudioGetPropRsp {

    public int number;
    public int type;
    public String special;
}
