/*
 * Pairs a version string with a payload of type T; it has the same shape as BaseVersionBean but is
 * a separate type.
 */
package com.lansanix.pie.jsonbean;

public  class CommonVersionData<T> {

    public String version;
    public T data;
}
