// A plain stand-in for the async-call library's failure listener, no network.
package callback;

/** Told how a call ended: with its error, or with null for a normal end. */
public interface FailureListener {
    void onFailure(Exception e);
}
