package app.loader;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.w0_2;
import androidx.lifecycle.x0_2;

import kotlin.jvm.JvmClassMappingKt;

import u5.d_2;

/**
 * ViewModelProvider under its obfuscated name, built from an activity's store, default factory
 * and default creation extras. {@code n(modelClass, key)} is get: it returns the ViewModel stored
 * under key, creating it with the factory the first time.
 */
public final class i_2 {
    public final ViewModelProvider provider;

    public i_2(x0_2 store, w0_2 factory, j1.c_2 extras) {
        this.provider = new ViewModelProvider(store.store, factory.factory, extras.extras);
    }

    /** get(key, modelClass) */
    @SuppressWarnings("unchecked")
    public final ViewModel n(d_2 modelClass, String key) {
        return provider.get(key, (Class<ViewModel>) JvmClassMappingKt.getJavaClass(modelClass.kClass));
    }
}
