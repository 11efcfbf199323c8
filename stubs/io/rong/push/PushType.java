/*
 * Stand-in (written from the app's calls) for the IM push client's channel kinds.
 */
package io.rong.push;

public enum PushType { RONG, GOOGLE_FCM }
