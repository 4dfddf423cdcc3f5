/*
 * Opens a FragmentTransaction on the registry's manager when constructed and collects operations
 * into it. Nothing is committed here; the record is passed to FragmentRegistry.execute for that.
 */
package fragmentlib;

import androidx.fragment.app.FragmentTransaction;

/**
 * A pending FragmentTransaction of one registry (BackStackRecord).
 */
public final class TransactionRecord {
    public final FragmentRegistry registry;
    public final FragmentTransaction transaction;
    /** This batch is never added to the back stack. */
    public boolean addingToBackStack;

    public TransactionRecord(FragmentRegistry registry) {
        this.registry = registry;
        this.transaction = registry.manager.beginTransaction();
    }

    public void addOp(TransactionOp op) {
        // Any op code other than 1, 6 or 7 throws IllegalArgumentException. An add made here has
        // no container or tag, so the fragment gets no place in a layout.
        switch (op.cmd) {
            case 1:
                transaction.add(op.fragment, null);
                break;
            case 6:
                transaction.detach(op.fragment);
                break;
            case 7:
                transaction.attach(op.fragment);
                break;
            default:
                throw new IllegalArgumentException("Unknown cmd: " + op.cmd);
        }
    }

    /** Adds the fragment to the container under the tag; cmd is 1 (add). */
    public void addFragment(int containerViewId, BaseFragment fragment, String tag, int cmd) {
        transaction.add(containerViewId, fragment, tag);
    }
}
