/*
 * Single-method callback that maps one object to another, typed only as Object.
 */
package C0;

public interface Adapter {
    Object apply(Object obj);
}
