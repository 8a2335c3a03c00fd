/*
 * Supplier-like interface whose get returns a task's result as an untyped Object.
 */
package J2;

public interface Task {
    Object get();
}
