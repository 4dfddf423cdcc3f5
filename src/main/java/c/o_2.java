/*
 * Each call wraps the activity's current default factory or creation extras, taken from
 * AppCompatActivity, in a new object, so callers get a fresh wrapper every time.
 */
package c;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.w0_2;

/**
 * The app's activity base over AppCompatActivity: i() and c() hand out the default view-model
 * factory and creation extras in the wrappers the view-model provider takes.
 */
public class o_2 extends AppCompatActivity {

    /** getDefaultViewModelProviderFactory */
    public final w0_2 i() {
        return new w0_2(getDefaultViewModelProviderFactory());
    }

    /** getDefaultViewModelCreationExtras */
    public final j1.c_2 c() {
        return new j1.c_2(getDefaultViewModelCreationExtras());
    }
}
