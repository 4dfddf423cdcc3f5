/*
 * Caches one wrapper per FragmentManager in a static map with weak keys, so an entry can be
 * dropped once its manager is no longer referenced elsewhere. Lookups by tag and immediate commits
 * go through the wrapped manager.
 */
package fragmentlib;

import androidx.fragment.app.FragmentManager;

import java.util.WeakHashMap;

/**
 * FragmentManager under the name the pager adapter uses. One registry per FragmentManager, so two
 * registries compare equal by identity exactly when their managers do.
 */
public final class FragmentRegistry {
    private static final WeakHashMap<FragmentManager, FragmentRegistry> registries = new WeakHashMap<>();

    public final FragmentManager manager;

    private FragmentRegistry(FragmentManager manager) {
        this.manager = manager;
    }

    public static FragmentRegistry of(FragmentManager manager) {
        FragmentRegistry registry = registries.get(manager);
        // The first call for a manager creates and stores its wrapper; later calls return the
        // stored one.
        if (registry == null) {
            registry = new FragmentRegistry(manager);
            registries.put(manager, registry);
        }
        return registry;
    }

    /** findFragmentByTag */
    public BaseFragment findByTag(String tag) {
        // A missing tag gives null; a fragment that is not a BaseFragment throws
        // ClassCastException.
        return (BaseFragment) manager.findFragmentByTag(tag);
    }

    /** Runs the transaction now (commitNow, or commitNowAllowingStateLoss when allowStateLoss). */
    public void execute(TransactionRecord record, boolean allowStateLoss) {
        if (allowStateLoss) {
            record.transaction.commitNowAllowingStateLoss();
        } else {
            record.transaction.commitNow();
        }
    }
}
