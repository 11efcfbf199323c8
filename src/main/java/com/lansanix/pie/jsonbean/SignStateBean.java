/*
 * Holds an int index and a state string such as SIGN_SIGNED.
 */
package com.lansanix.pie.jsonbean;

public class SignStateBean {

    /**
     * index : 17
     * state : SIGN_SIGNED
     */

    public int index;
    public String state;
}
