package com.google.firebase.d;

final class c_2 implements com.google.firebase.components.g {
    /**
     * The factory holds no state, so one shared instance serves every call.
     */
    private static final c_2 a = new c_2();

    private c_2() {
    }

    public static com.google.firebase.components.g a() {
        return a;
    }

    @Override
    public Object a(com.google.firebase.components.e container) {
        return new b_2(container.b(e.class), d.b());
    }
}
