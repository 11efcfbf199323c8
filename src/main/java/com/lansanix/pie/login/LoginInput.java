/*
 * Holds a private text field that starts empty and has no accessors.
 */
package com.lansanix.pie.login;

public class LoginInput {
    public LoginInput(){
    }

    private String text = "";
}
