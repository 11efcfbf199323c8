/*
 * Holds three int values, type, special and number, as in the sample.
 */
package com.lansanix.pie.jsonbean;

public class Rain {
    /**
     * type : 9
     * special : 3
     * number : 1
     */

    public int type;
    public int special;
    public int number;
}
