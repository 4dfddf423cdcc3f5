package c;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.w0_2;
import androidx.lifecycle.x0_2;

/**
 * FragmentActivity under its obfuscated name: the members the tree calls on an activity.
 */
public class o_2 extends AppCompatActivity {

    /** getViewModelStore */
    public final x0_2 d() {
        return new x0_2(getViewModelStore());
    }

    /** getDefaultViewModelProviderFactory */
    public final w0_2 i() {
        return new w0_2(getDefaultViewModelProviderFactory());
    }

    /** getDefaultViewModelCreationExtras */
    public final j1.c_2 c() {
        return new j1.c_2(getDefaultViewModelCreationExtras());
    }

    /** getSupportFragmentManager */
    public final FragmentManager n() {
        return getSupportFragmentManager();
    }

    /** getSupportFragmentManager */
    public final FragmentManager getDialogManager() {
        return getSupportFragmentManager();
    }
}
