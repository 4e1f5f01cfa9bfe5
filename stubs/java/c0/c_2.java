// A plain stand-in for the consent SDK's consent information, no network: the update always
// succeeds and ads may be requested.
package c0;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c_2 {

    /** Whether ads may be requested. */
    public boolean a() {
        return true;
    }

    /** Requests a consent info update; the success listener is called on the main looper. */
    public void b(Activity activity, d_2 params, b_2 onSuccess, a_2 onFailure) {
        new Handler(Looper.getMainLooper()).post(onSuccess::a);
    }

    /** Called when the consent info update succeeded. */
    public interface b_2 {
        void a();
    }

    /** Called when the consent info update failed. */
    public interface a_2 {
        void a(e_2 error);
    }
}
