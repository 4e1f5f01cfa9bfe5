/*
 * Groups attribute ids into one int array per styled element: candidate strip, key, popup, shadow
 * and theme. Every array is in ascending order. A position in an array is the index used to read
 * the matching value from a TypedArray obtained with that array. The arrays are final, but their
 * elements can still be written, and any write is visible to every reader.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

public abstract class StyleableAttrs {
    public static final int[] candidateAttrs = {
        0x7f040042, 0x7f0401ba, 0x7f0401bb, 0x7f0401bc, 0x7f0401be, 0x7f0401bf, 0x7f0401c0, 0x7f0401c1, 0x7f0401c2, 0x7f0401c3, 0x7f0401c8, 0x7f040293, 0x7f0402ca, 0x7f0402cb, 0x7f040394
    };
    public static final int[] keyAttrs = {
        0x7f04012b, 0x7f04012c, 0x7f04012d, 0x7f04012e, 0x7f04012f
    };
    public static final int[] popupAttrs = {
        0x7f0402b4, 0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb, 0x7f0402bc, 0x7f0402bd
    };
    public static final int[] shadowAttrs = {
        0x7f04005e
    };
    public static final int[] themeAttrs = {
        0x7f040030, 0x7f040088, 0x7f040089, 0x7f0400a9, 0x7f040191, 0x7f040195, 0x7f040248, 0x7f040254, 0x7f04029d, 0x7f0402ae, 0x7f0402af, 0x7f0402b1, 0x7f0402ea, 0x7f04035f, 0x7f040392
    };
}
