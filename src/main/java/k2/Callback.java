/*
 * Untyped supplier, asked for its value on demand, for example by ExecutorHolder.
 */
package k2;

public interface Callback {
    Object get();
}
