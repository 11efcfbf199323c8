/*
 * Holds two shared static byte array constants.
 */
package com.dalravik.manager.engine;

public class AudioConstants {

    public static final byte[] firstBytes = {};
    public static final byte[] secondBytes = {};
}
