/*
 * Replacement (written from the app's calls) for the IM client's error when a registered message
 * class lacks its MessageTag.
 */
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
