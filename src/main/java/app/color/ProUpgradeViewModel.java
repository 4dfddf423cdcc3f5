/*
 * AndroidViewModel of the pro upgrade screen, holding a countdown reference and a LiveData state.
 */
package app.color;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class ProUpgradeViewModel extends AndroidViewModel {
    /**
     * countdown starts null; nothing here creates it.
     */
    public OverlayCountdownTimer countdown;
    public final MutableLiveData state = new MutableLiveData();

    public ProUpgradeViewModel(Application application)  {
        super(application);
        // A null application throws NullPointerException here, after super has already run.
        Intrinsics.checkNotNullParameter(application, "application");
        // state holds 0L from construction, before anything else sets it.
        this.state.setValue(0L);
    }
}
