/*
 * Factory interface that builds one component, pulling what it needs from the given container.
 */
package c2;

public interface ComponentProvider {
    Object createComponent(H.ComponentContainer componentContainer);
}
