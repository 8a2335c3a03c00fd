/*
 * Callback run with a J2.Task, so the receiver can read that task's result through get.
 */
package M0;

public interface Observer {
    void onTaskResult(J2.Task task);
}
