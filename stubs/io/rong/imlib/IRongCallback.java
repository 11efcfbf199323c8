/*
 * Replacement (written from the app's calls) for the IM client's send callbacks.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message got its local id (and, for stored types, its place in the history). */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    /** Handle of a media upload; the relay carries media inline, so nothing is uploaded apart. */
    interface MediaMessageUploader {
    }
}
