/*
 * Holds one static Object, a, shared as a lock; the class cannot be instantiated.
 */
package d.h.d;

/**
 * ContextCompat's lock object, a.
 */
public final class a {
    public static final Object a = new Object();

    private a() {
    }
}
