package com.transsion.spwaitkiller;

/**
 * The guard and string helper that the protected code calls under many class names: those classes
 * extend this one (or ThemeHelper, for the guards that pass when positive), so each value is given
 * once. Guarded statements run: {@link #state()} is negative here. The strings stay hidden:
 * {@link #decode} returns no text.
 */
public class ProxyBWork {
    /** Key seed mixed into each decode call; decode reads none of its arguments. */
    public static final int seed = 0;

    public static int state() {
        return -1;
    }

    public static String decode(short[] table, int offset, int key, int length) {
        return null;
    }
}
