/*
 * Wraps the datatransport runtime's static factory to give a fresh, empty TransportContext builder
 * on every call.
 */
package F0;

import com.google.android.datatransport.runtime.TransportContext;

public final class EventBuilder {
    private EventBuilder() {
    }

    public static TransportContext.Builder newBuilder() {
        return TransportContext.builder();
    }
}
