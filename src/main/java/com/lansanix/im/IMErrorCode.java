package com.lansanix.im;

/**
 * An IM client error as IMSDK hands it on: the client's numeric value and message.
 */
public class IMErrorCode {

    private final int value;
    private final String message;

    public IMErrorCode(int value, String message) {
        this.value = value;
        this.message = message;
    }

    public int getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
