// A plain stand-in for the async-call library's Task, no network: the outcome of work that
// completes later.
package future;

public abstract class Task {
    Object result;
    Exception exception;
    boolean complete;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Cancels a task that is not complete yet, and calls onCancel. */
    public void cancel() {
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
        }
        onCancel();
    }

    protected void onCancel() {
    }
}
