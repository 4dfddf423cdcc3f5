/*
 * Wraps a FragmentActivity to swap fragments in its container.
 */
package app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lannero.eyeshieldpro.R;

/**
 * Shows one fragment at a time in the activity's fragment_container.
 */
public final class FragmentHelper {
    public final FragmentActivity activity;

    public FragmentHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces whatever the container shows with a new instance of fragmentClass, given args as
     * its arguments (null for none).
     */
    public final void showFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        // replace removes every fragment in fragment_container before adding the new one. commit
        // schedules the transaction rather than running it at once, and it throws
        // IllegalStateException after the activity's state is saved.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragmentClass, args)
                .commit();
    }
}
