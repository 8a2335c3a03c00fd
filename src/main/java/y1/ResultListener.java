/*
 * Callback that receives one ResultEvent per call.
 */
package y1;

public interface ResultListener {
    void onEvent(ResultEvent resultEvent);
}
