// Stand-in for Firebase's GlobalLibraryVersionRegistrar (Firebase is not rebuilt here): no library
// registers a version with it, so its set stays empty.
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.Set;

public final class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();

    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    public Set<LibraryVersion> getRegisteredVersions() {
        return Collections.emptySet();
    }
}
