package npdcc0.hidden;

/**
 * Stand-in for the native protector's class initializers. The real ones run native code that is
 * not in this code; these run nothing, so the protected classes load with their fields as Java
 * leaves them.
 */
public final class Hidden0 {
    public static void special_clinit_0_00(Class<?> cls) {
    }

    public static void special_clinit_15_00(Class<?> cls) {
    }

    public static void special_clinit_44_00(Class<?> cls) {
    }
}
