/*
 * Holds one Kotlin class reference and gives its qualified name on request.
 */
package u5;

import kotlin.reflect.KClass;

/**
 * A Kotlin class reference (KClass) wrapped for the view-model provider.
 */
public final class d_2 {
    public final KClass<?> kClass;

    public d_2(KClass<?> kClass) {
        this.kClass = kClass;
    }

    /** Null for local and anonymous classes. */
    public final String getQualifiedName() {
        return kClass.getQualifiedName();
    }
}
