package com.lansanix.pie.jsonbean.storage;

/**
 * Implementations persist themselves. Neither method takes arguments or returns a result, so all
 * state lives in the implementing object.
 */
public interface XmlStorage {

    void write();

    void read();
}
