// Stand-in for Facebook Account Kit's AccountKitLoginResult (Account Kit is not rebuilt here).
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only the authorization code, an error and the cancelled flag, with no access token; an
 * error crosses the parcel as its message text and is rebuilt from that text.
 */
public class AccountKitLoginResult implements Parcelable {
    public static final String RESULT_KEY = "account_kit_log_in_result";

    private final String authorizationCode;
    private final AccountKitError error;
    private final boolean cancelled;

    public AccountKitLoginResult(String authorizationCode, AccountKitError error, boolean cancelled) {
        this.authorizationCode = authorizationCode;
        this.error = error;
        this.cancelled = cancelled;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorizationCode);
        dest.writeString(error == null ? null : error.toString());
        dest.writeInt(cancelled ? 1 : 0);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String code = in.readString();
            String error = in.readString();
            return new AccountKitLoginResult(code, error == null ? null : new AccountKitError(error), in.readInt() == 1);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
