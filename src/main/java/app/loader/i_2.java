/*
 * Wraps a ViewModelProvider built from a store, the factory held in a w0_2, and the extras field
 * of a j1.c_2.
 */
package app.loader;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.w0_2;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.JvmClassMappingKt;

import u5.d_2;

/**
 * ViewModelProvider built from an activity's store, default factory and default creation extras.
 * get(modelClass, key) returns the ViewModel stored under key, creating it with the factory the
 * first time.
 */
public final class i_2 {
    public final ViewModelProvider provider;

    public i_2(ViewModelStore store, w0_2 factory, j1.c_2 extras) {
        this.provider = new ViewModelProvider(store, factory.factory, extras.extras);
    }

    @SuppressWarnings("unchecked")
    public final ViewModel get(d_2 modelClass, String key) {
        // The unchecked cast lets the Kotlin class that modelClass holds in kClass be passed to
        // the provider as a Java Class keyed lookup.
        return provider.get(key, (Class<ViewModel>) JvmClassMappingKt.getJavaClass(modelClass.kClass));
    }
}
