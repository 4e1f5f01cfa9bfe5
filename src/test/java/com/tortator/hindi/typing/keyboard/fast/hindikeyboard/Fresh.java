/*
 * Puts the app's process-wide state back to a new process's values, because every test shares one
 * JVM.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

import java.lang.reflect.Field;

/** Clears the app's process-wide singletons, as a new process would, since tests share one JVM. */
public final class Fresh {
    public static void process() throws Exception {
        clear(AppSettings.class);
        clear(ThemeDatabase.class);
        clear(emotis.EmotiRepository.class);
        AppFlags.flags = 0;
        AppData.stickerDir = AppData.gifDir = AppData.stickerThumbDir = AppData.gifThumbDir = null;
        HKVMainActivity.isFragmentMode = false;
    }

    /**
     * The listed classes must keep a static field named "instance"; otherwise getDeclaredField
     * throws and the test fails in setup.
     */
    private static void clear(Class<?> type) throws Exception {
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
