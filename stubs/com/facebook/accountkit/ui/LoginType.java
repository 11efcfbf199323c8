// Stand-in for Facebook Account Kit's LoginType (Account Kit is not rebuilt here).
package com.facebook.accountkit.ui;

public enum LoginType {
    EMAIL,
    PHONE
}
