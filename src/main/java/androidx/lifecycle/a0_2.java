package androidx.lifecycle;

/**
 * A MutableLiveData of any value: the timed offer's remaining milliseconds in ColorViewModel.
 */
public final class a0_2 extends MutableLiveData<Object> {
}
