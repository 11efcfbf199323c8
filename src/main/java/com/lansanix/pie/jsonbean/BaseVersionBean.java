/*
 * Pairs a version string with a payload of type T, wrapping each section of BaseResourceBean.
 */
package com.lansanix.pie.jsonbean;

public class BaseVersionBean<T> {
    public String version;
    public T data;
}
