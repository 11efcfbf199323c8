// Stand-in for Facebook Account Kit's AccountKitError (Account Kit is not rebuilt here).
package com.facebook.accountkit;

public class AccountKitError {
    private final String message;

    public AccountKitError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
