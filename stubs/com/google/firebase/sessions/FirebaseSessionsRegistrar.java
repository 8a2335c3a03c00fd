// Stand-in for the Firebase sessions registrar; each factory tags its component with its letter.
package com.google.firebase.sessions;

import H.ComponentContainer;

/**
 * Each factory only tags the container with its own letter and resolves nothing from it.
 */
public final class FirebaseSessionsRegistrar {
    public record Component(String factory, ComponentContainer container) {
    }

    private FirebaseSessionsRegistrar() {
    }

    public static Component a(ComponentContainer container) {
        return new Component("a", container);
    }

    public static Component b(ComponentContainer container) {
        return new Component("b", container);
    }

    public static Component c(ComponentContainer container) {
        return new Component("c", container);
    }

    public static Component d(ComponentContainer container) {
        return new Component("d", container);
    }

    public static Component e(ComponentContainer container) {
        return new Component("e", container);
    }

    public static Component f(ComponentContainer container) {
        return new Component("f", container);
    }
}
