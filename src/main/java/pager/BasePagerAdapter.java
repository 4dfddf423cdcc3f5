/*
 * Final ViewGroup overrides cast the container to ViewPager and forward to the shorter methods,
 * dropping the position or container wherever the shorter form has none. startUpdate,
 * setPrimaryItem and finishUpdate do nothing by default. instantiateItem and destroyItem throw
 * UnsupportedOperationException unless a subclass overrides them.
 */
package pager;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * PagerAdapter with the simpler signatures the app's adapters override: the container is the
 * ViewPager, destroyItem has no position, finishUpdate and setPrimaryItem have no container.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public void startUpdate(ViewPager container) {
    }

    public Object instantiateItem(ViewPager container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewPager container, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(Object object) {
    }

    public void finishUpdate() {
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        // The cast throws ClassCastException if the adapter is attached to a container that is not
        // a ViewPager.
        startUpdate((ViewPager) container);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((ViewPager) container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((ViewPager) container, object);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The position is dropped, so a subclass sees only the object that became primary.
        setPrimaryItem(object);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        finishUpdate();
    }
}
