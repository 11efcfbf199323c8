// Stand-in for the Facebook SDK's FacebookSdk (Facebook is not rebuilt here): keeps the switches the app sets.
package com.facebook;

public final class FacebookSdk {
    private static boolean autoInitEnabled;
    private static boolean initialized;
    private static boolean autoLogAppEventsEnabled;

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void fullyInitialize() {
        initialized = true;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }
}
