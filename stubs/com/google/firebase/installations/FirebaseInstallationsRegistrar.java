// Stand-in for the Firebase installations registrar.
package com.google.firebase.installations;

import H.ComponentContainer;

/**
 * The factory stores the container without resolving any dependency.
 */
public final class FirebaseInstallationsRegistrar {
    public record Component(ComponentContainer container) {
    }

    private FirebaseInstallationsRegistrar() {
    }

    public static Component a(ComponentContainer container) {
        return new Component(container);
    }
}
