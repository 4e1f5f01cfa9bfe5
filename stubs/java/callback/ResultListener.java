// A plain stand-in for the async-call library's result listener, no network.
package callback;

import io.Call;
import io.Response;

/** Receives each response chunk that a call delivers. */
public interface ResultListener {
    void onResult(Call sender, Response p);
}
