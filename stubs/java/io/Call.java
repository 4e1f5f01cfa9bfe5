// A plain stand-in for the async-call library's Call, no network: its producer delivers chunks and
// then ends it; once closed it delivers nothing more.
package io;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.FailureListener;
import callback.ResultListener;

public class Call {
    private final List<ResultListener> resultListeners = new CopyOnWriteArrayList<>();
    private final List<FailureListener> failureListeners = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    public void addResultListener(ResultListener listener) {
        resultListeners.add(listener);
    }

    public void addFailureListener(FailureListener listener) {
        failureListeners.add(listener);
    }

    /** Hands one response chunk to the result listeners. */
    public void deliver(Response chunk) {
        if (closed) {
            return;
        }
        for (ResultListener listener : resultListeners) {
            listener.onResult(this, chunk);
        }
    }

    /** Ends the call: the failure listeners get the error, or null for a normal end. */
    public void finish(Exception error) {
        if (closed) {
            return;
        }
        closed = true;
        for (FailureListener listener : failureListeners) {
            listener.onFailure(error);
        }
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
