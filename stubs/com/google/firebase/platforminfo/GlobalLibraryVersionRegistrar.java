// Stand-in for Firebase's GlobalLibraryVersionRegistrar (Firebase is not rebuilt here): the library
// versions registered at run time.
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
    private final Set<LibraryVersion> versions = new HashSet<>();

    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    public void registerVersion(String libraryName, String version) {
        synchronized (versions) {
            versions.add(new LibraryVersion(libraryName, version));
        }
    }

    public Set<LibraryVersion> getRegisteredVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
