// Stand-in for the Firebase transport registrar.
package com.google.firebase.datatransport;

import H.ComponentContainer;

/**
 * The factory only records the container and resolves nothing from it.
 */
public final class TransportRegistrar {
    public record Component(ComponentContainer container) {
    }

    private TransportRegistrar() {
    }

    public static Component a(ComponentContainer container) {
        return new Component(container);
    }
}
