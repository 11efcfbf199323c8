/*
 * Holds a decoded reply: a status code (-1 until set), a timestamp and a payload.
 */
package com.zenlenix.libnetworkcomponent;

public class BaseResponse<T> {
    public int code = -1;
    public long timestamp;
    public T dataInfo;
}
