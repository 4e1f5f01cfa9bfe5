// A plain stand-in for the consent SDK's entry point, no network: no consent form is required.
package c0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f_2 {

    /** The consent information. */
    public static c_2 a(Context context) {
        return new c_2();
    }

    /**
     * Loads and shows the consent form if one is required: none is, so the listener gets no error
     * on the main looper.
     */
    public static void b(Activity activity, a_2 onDismissed) {
        new Handler(Looper.getMainLooper()).post(() -> onDismissed.a(null));
    }

    /** Called when the consent form is dismissed, with the error or null. */
    public interface a_2 {
        void a(e_2 error);
    }
}
