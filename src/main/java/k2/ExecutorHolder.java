/*
 * Lazily memoized value guarded by the instance lock, so concurrent first calls ask the provider
 * only once.
 */
package k2;

// Asks the provider once, on first get, and keeps the result.
public final class ExecutorHolder {
    private final Callback provider;
    private Object value;

    public ExecutorHolder(Callback provider) {
        this.provider = provider;
    }

    public synchronized Object get() {
        // A null result is never cached, so the provider is asked again on the next get.
        if (value == null) {
            value = provider.get();
        }
        return value;
    }
}
