package npdcc0;

/**
 * Stand-in for the native protector's loader. The real one binds a class's native methods to
 * their bodies in its native library; that library is not in this code, so this binds nothing and
 * the native methods stay unbound (calling one throws UnsatisfiedLinkError).
 */
public final class DtcLoader {
    public static void registerNativesForClass(int index, Class<?> cls) {
    }
}
