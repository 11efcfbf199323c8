/*
 * type and special are strings and number an int; special may be null.
 */
package com.lansanix.pie.jsonbean;

/**
 {"type":"39","special":null,"number":"8"}
 */
public class SendPropResult {
    public String type;
    public String special;
    public int number;
}
