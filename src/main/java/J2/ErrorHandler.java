/*
 * Single-method callback that is handed an exception to react to.
 */
package J2;

public interface ErrorHandler {
    void onError(Exception exc);
}
