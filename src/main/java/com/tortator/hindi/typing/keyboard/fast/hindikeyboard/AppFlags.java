/*
 * Holds one process-wide mutable static int, which starts at zero.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

public abstract class AppFlags {
    public static int flags;
}
