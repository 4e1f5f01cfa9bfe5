/*
 * Static helpers that read a string resource, remove every "." and "M" from it, and store the
 * result under "tokenid" in the app preferences named by PrefKeys.prefName.
 */
package com.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;
import com.manager.PrefKeys;

public abstract class TokenStore {

   

    public static String getTokenSecret(Context context, int size) {
        String tokenSecret = context.getString(R.string.path_password);
        // The two replacements remove every occurrence of each character, not only the first.
        tokenSecret = tokenSecret.replace(".", "");
        tokenSecret = tokenSecret.replace("M", "");
        return tokenSecret;
    }

    public static void saveTokenId(Context context, int size) {
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes the value synchronously before the method returns.
        editor.putString("tokenid", getTokenSecret(context, 1));
        editor.commit();
    }
}
