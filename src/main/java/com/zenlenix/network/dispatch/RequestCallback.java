package com.zenlenix.network.dispatch;

import java.io.File;

/** Hears how a download of RequestDispatcher goes; called on the main thread. */
public interface RequestCallback {
    void onFailure();

    void onProgress(long current, long max);

    void onSuccess(File file);

    /** The response could not be read or saved; by default handled as onFailure. */
    default void onError(Exception ex) {
        onFailure();
    }
}
