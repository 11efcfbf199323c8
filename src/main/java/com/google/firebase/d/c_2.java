/*
 * Supplies one shared factory instance that, when the component container asks for it, builds b_2
 * from the container's LibraryVersion set and the global version registrar.
 */
package com.google.firebase.d;

final class c_2 implements com.google.firebase.components.ComponentFactory {
    private static final c_2 a = new c_2();

    private c_2() {
    }

    public static com.google.firebase.components.ComponentFactory a() {
        return a;
    }

    @Override
    public Object create(com.google.firebase.components.ComponentContainer container) {
        return new b_2(container.setOf(com.google.firebase.platforminfo.LibraryVersion.class), com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar.getInstance());
    }
}
