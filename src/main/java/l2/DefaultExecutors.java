/*
 * Single-constant enum; the test gets INSTANCE back from createComponent for kind 99.
 */
package l2;

public enum DefaultExecutors {
    INSTANCE
}
