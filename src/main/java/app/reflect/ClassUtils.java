/*
 * Thin static wrappers over Class.getSimpleName and Class.isInstance.
 */
package app.reflect;

public abstract class ClassUtils {

    public static String simpleName(Class c) {
        return c.getSimpleName();
    }

    public static boolean isInstanceOf(Class c, Object o) {
        return c.isInstance(o);
    }
}
