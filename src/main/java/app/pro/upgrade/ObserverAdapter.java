/*
 * Adapts an a_2 callback to a LiveData Observer by forwarding each changed value to it; equals and
 * hashCode follow the wrapped callback, so two adapters around one callback count as the same
 * observer.
 */
package app.pro.upgrade;

import androidx.lifecycle.Observer;

import i5.a_2;

public final class ObserverAdapter implements Observer {
    public final a_2 function;

    public ObserverAdapter(a_2 callback) {
        this.function = callback;
    }

    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof ObserverAdapter)) {
            return this.function.equals(((ObserverAdapter) obj).function);
        }
        return false;
    }

    public final int hashCode() {
        return this.function.hashCode();
    }
}
