/*
 * Drives a two-tab ViewPager whose pages are fragments. instantiateItem and destroyItem only queue
 * operations on a single TransactionRecord created on demand, and finishUpdate executes and drops
 * it, so the pager's calls must sit between startUpdate and finishUpdate. Fragments are tagged by
 * pager id and position, so a fragment already in the registry is reused instead of created again.
 * setPrimaryItem keeps menu visibility and the user-visible hint on the selected page only.
 */
package app.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.filter.ui.FiltersFragment;
import app.filter.ui.ScheduleListFragment;
import fragmentlib.BaseFragment;
import fragmentlib.FragmentRegistry;
import fragmentlib.TransactionOp;
import fragmentlib.TransactionRecord;
import pager.BasePagerAdapter;

/**
 * Pager adapter that shows the filters and the schedules fragments as two tabs.
 */

public final class TabPagerAdapter extends BasePagerAdapter
{
    public final FragmentRegistry fragmentManager;
    public final String firstTitle;
    public final String secondTitle;
    /**
     * Pending operations collected since the last finishUpdate; null when nothing is queued.
     */
    public TransactionRecord transaction;

    /**
     * The fragment last made primary. It is cleared when that fragment is destroyed, so a later
     * setPrimaryItem applies its visibility again.
     */
    public BaseFragment currentPrimary;
    public boolean committing;

    public TabPagerAdapter(FragmentRegistry fragmentManager, String firstTitle, String secondTitle)
    {
        this.transaction = null;
        this.currentPrimary = null;

        this.fragmentManager = fragmentManager;
        this.firstTitle = firstTitle;
        this.secondTitle = secondTitle;
    }

    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        // Pages are keyed by fragment, so a view matches when it is that fragment's view.
        return ((BaseFragment) o).view == view;
    }

    @Override
    public int getCount()
    {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        switch (position)
        {
            case 0:
                return firstTitle;
            case 1:
                return secondTitle;
            default:
                return null;
        }
    }

    @Override
    public void destroyItem(ViewPager container, Object object)
    {
        BaseFragment fragment = (BaseFragment) object;

        if (transaction == null)
        {
            transaction = new TransactionRecord(fragmentManager);
        }

        FragmentRegistry fm = fragment.registry;
        // A fragment already tied to another registry cannot be detached through this transaction,
        // so this throws.
        if (fm != null && fm != transaction.registry)
        {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment.toString() + " is already attached to a FragmentManager.");
        }

        // Queue a detach of the fragment in the pending transaction
        transaction.addOp(new TransactionOp(6, fragment));
        if (fragment.equals(currentPrimary))
        {
            currentPrimary = null;
        }
    }

    @Override
    public Object instantiateItem(ViewPager container, int position)
    {
        if (transaction == null)
        {
            transaction = new TransactionRecord(fragmentManager);
        }

        // Do we already have this fragment?
        String name = "android:switcher:" + container.getId() + ":" + position;
        // The tag has the form android:switcher:<pager id>:<position>, for example
        // android:switcher:42:1. The same tag is used when adding, so a fragment added earlier for
        // that slot is found here.
        BaseFragment fragment = fragmentManager.findByTag(name);

        if (fragment != null)
        {
            // An existing fragment is queued with op code 7 instead of being added again.
            transaction.addOp(new TransactionOp(7, fragment));
        }
        else
        {
            fragment = getItem(position);
            transaction.addFragment(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + position, 1);
        }
        // Pages other than the primary start with their menu hidden and not visible to the user;
        // setPrimaryItem turns these on for the selected page.
        if (fragment != currentPrimary)
        {
            if (fragment.menuVisible)
            {
                fragment.setMenuVisibility(false);
            }
            fragment.setVisibleToUser(false);
        }
        return fragment;
    }

    @Override
    public void startUpdate(ViewPager container)
    {
        // A pager without an id (-1) cannot form the tags, so it is rejected.
        if (container.getId() == -1)
        {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public void finishUpdate()
    {
        if (transaction != null)
        {
            // Guard against a re-entrant commit of the same transaction
            if (!committing)
            {
                try
                {
                    // The committing flag is reset in finally, so an exception from execute does
                    // not block later commits.
                    committing = true;
                    if (transaction.addingToBackStack)
                    {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    transaction.registry.execute(transaction, true);
                }
                finally
                {
                    committing = false;
                }
            }

            // The field is cleared even when a re-entrant call skipped executing the transaction.
            transaction = null;
        }
    }

    @Override
    public void setPrimaryItem(Object object)
    {
        BaseFragment fragment = (BaseFragment) object;
        // Passing the current primary again does nothing. Otherwise the old primary loses its menu
        // and user visibility before the new one gains them.
        if (fragment != currentPrimary)
        {
            if (currentPrimary != null)
            {
                if (currentPrimary.menuVisible)
                {
                    currentPrimary.setMenuVisibility(false);
                }
                currentPrimary.setVisibleToUser(false);
            }
            if (!fragment.menuVisible)
            {
                fragment.setMenuVisibility(true);
            }
            fragment.setVisibleToUser(true);
            currentPrimary = fragment;
        }
    }

    private BaseFragment getItem(int position)
    {
        switch (position)
        {
            case 0:
                return new FiltersFragment();
            case 1:
                return new ScheduleListFragment();
        }

        // getCount is fixed at 2, so the pager never requests any other position.
        return null;
    }
}
