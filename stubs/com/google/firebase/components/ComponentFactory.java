// Stand-in for Firebase's ComponentFactory (Firebase is not rebuilt here).
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
