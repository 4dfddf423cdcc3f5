package d.h.d;

/**
 * ContextCompat under the name the tree uses; a is its lock object.
 */
public final class a {
    public static final Object a = new Object();

    private a() {
    }
}
