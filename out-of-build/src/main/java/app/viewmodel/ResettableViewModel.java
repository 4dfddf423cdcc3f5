/*
 * A ViewModel that keeps a ValueArray of stored values and empties it in onCleared when the model
 * is released.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.m0;

import app.util.ValueArray;

public class ResettableViewModel extends ViewModel {
    public static final m0 pool = new m0(3);

    public final ValueArray values = new ValueArray();

    @Override
    public final void onCleared() {
        ValueArray arrayMap = this.values;
        int size = arrayMap.size;
        // With an empty array, the loop has nothing to null and size is reset to zero. With any
        // entry present, the first entry's class is read and a ClassCastException ends the clear
        // before anything is reset.
        if (size > 0) {
            // No stored entry has the type expected on release
            arrayMap.values[0].getClass();
            throw new ClassCastException();
        } else {
            Object[] array = arrayMap.values;
            for (int i = 0; i < size; i++) {
                array[i] = null;
            }
            arrayMap.size = 0;
        }
    }
}
