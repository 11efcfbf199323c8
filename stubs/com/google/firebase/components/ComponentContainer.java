// Stand-in for Firebase's ComponentContainer (Firebase is not rebuilt here).
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> Set<T> setOf(Class<T> type);
}
