package app.color;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.a0_2;

public final class ColorViewModel extends AndroidViewModel {
    public OverlayCountdownTimer repository;
    public final a0_2 state = new a0_2();

    public ColorViewModel(Application application)  {
        super(application);
        app.intrinsics.KotlinIntrinsics.checkNotNullParameter(application, "application");
        // state holds 0L from construction, before anything else sets it.
        this.state.setValue(0L);
    }
}
