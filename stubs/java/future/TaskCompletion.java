// A plain stand-in for the async-call library's TaskCompletion, no network: the Task that its
// producer completes or fails.
package future;

public class TaskCompletion extends Task {

    /** Completes the task with its result; throws IllegalStateException once it is complete. */
    public synchronized void setResult(Object value) {
        if (complete) {
            throw new IllegalStateException("Task already complete");
        }
        result = value;
        complete = true;
    }

    /** Fails the task; throws IllegalStateException once it is complete. */
    public synchronized void setException(Exception e) {
        if (complete) {
            throw new IllegalStateException("Task already complete");
        }
        exception = e;
        complete = true;
    }
}
