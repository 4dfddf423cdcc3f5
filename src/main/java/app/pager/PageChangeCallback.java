/*
 * Implementers still supply onPageSelected and onPageScrollStateChanged; the pager's call with
 * pixels lands in the default method and reaches onPageScrolled(position, positionOffset).
 */
package app.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager.OnPageChangeListener whose onPageScrolled takes only the position and the offset.
 */
public interface PageChangeCallback extends ViewPager.OnPageChangeListener {

    void onPageScrolled(int position, float positionOffset);

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onPageScrolled(position, positionOffset);
    }
}
