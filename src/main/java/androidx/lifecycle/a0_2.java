package androidx.lifecycle;

/**
 * MutableLiveData under its obfuscated name: {@code e(value)} is setValue.
 */
public final class a0_2 extends MutableLiveData<Object> {

    /** setValue */
    public final void e(Object value) {
        setValue(value);
    }
}
