/*
 * Each call wraps the class in a new d_2, even when the same class is passed twice.
 */
package u5;

import kotlin.jvm.internal.Reflection;

/**
 * Kotlin's Reflection for the view-model provider: {@code a(Class)} is getOrCreateKotlinClass.
 */
public final class l_2 {

    public static d_2 a(Class<?> javaClass) {
        return new d_2(Reflection.getOrCreateKotlinClass(javaClass));
    }
}
