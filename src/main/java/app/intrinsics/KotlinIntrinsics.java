package app.intrinsics;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's Intrinsics under the name the tree uses: the null checks and the uninitialized
 * lateinit error that Kotlin code compiles to.
 */
public final class KotlinIntrinsics {

    private KotlinIntrinsics() {
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
