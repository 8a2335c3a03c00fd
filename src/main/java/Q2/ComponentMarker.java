/*
 * Empty marker interface; the test puts an anonymous instance of it into a component set.
 */
package Q2;

public interface ComponentMarker {
}
