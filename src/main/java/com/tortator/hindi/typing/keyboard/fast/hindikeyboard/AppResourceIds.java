/*
 * Fixed int ids for named raw resources: an ad-load clip, music, voice and sound_a through
 * sound_u. The values run in one unbroken ascending sequence from ad_load to voice. As
 * compile-time constants they are inlined into every class that reads them, so a changed value
 * only takes effect in classes that are recompiled.
 */
package com.tortator.hindi.typing.keyboard.fast.hindikeyboard;

public abstract class AppResourceIds {
    public static final int ad_load = 0x7f0e0000;
    public static final int music = 0x7f0e0001;
    public static final int sound_a = 0x7f0e0002;
    public static final int sound_b = 0x7f0e0003;
    public static final int sound_c = 0x7f0e0004;
    public static final int sound_d = 0x7f0e0005;
    public static final int sound_e = 0x7f0e0006;
    public static final int sound_f = 0x7f0e0007;
    public static final int sound_g = 0x7f0e0008;
    public static final int sound_h = 0x7f0e0009;
    public static final int sound_i = 0x7f0e000a;
    public static final int sound_j = 0x7f0e000b;
    public static final int sound_k = 0x7f0e000c;
    public static final int sound_l = 0x7f0e000d;
    public static final int sound_m = 0x7f0e000e;
    public static final int sound_n = 0x7f0e000f;
    public static final int sound_o = 0x7f0e0010;
    public static final int sound_p = 0x7f0e0011;
    public static final int sound_q = 0x7f0e0012;
    public static final int sound_r = 0x7f0e0013;
    public static final int sound_s = 0x7f0e0014;
    public static final int sound_t = 0x7f0e0015;
    public static final int sound_u = 0x7f0e0016;
    public static final int voice = 0x7f0e0017;
}
