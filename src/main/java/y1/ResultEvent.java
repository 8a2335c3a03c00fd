/*
 * Empty marker type for the events passed to ResultListener.
 */
package y1;

public interface ResultEvent {
}
