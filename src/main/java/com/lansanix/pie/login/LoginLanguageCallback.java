/*
 * Callback that receives the index of a language the user selected.
 */
package com.lansanix.pie.login;

public interface LoginLanguageCallback {
    void onLanguageSelected(int index);
}
