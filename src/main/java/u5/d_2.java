package u5;

import kotlin.reflect.KClass;

/**
 * A Kotlin class reference (KClass) under its obfuscated name: {@code b()} is getQualifiedName.
 */
public final class d_2 {
    public final KClass<?> kClass;

    public d_2(KClass<?> kClass) {
        this.kClass = kClass;
    }

    /** getQualifiedName: null for local and anonymous classes. */
    public final String b() {
        return kClass.getQualifiedName();
    }
}
