/*
 * Applies each animation frame's value to a target chosen by actionType: 0 animates a
 * ReminderHelper's background color, 1 animates the height of a MainPagerFragment's accessibility
 * banner. The animated value is cast to int, so the animator must produce Integer values. Any
 * other actionType does nothing.
 */
package ui.filter;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import app.filter.ui.MainPagerFragment;

public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int actionType;
    public final Object target;

    public AnimatorUpdateListener(final int actionType, final Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (actionType) {
            case 0:
                final ReminderHelper holder = (ReminderHelper) target;
                // set transition view's background color
                holder.backgroundView.setBackgroundColor((int) animation.getAnimatedValue());
                // save current color
                holder.currentColor = (int) animation.getAnimatedValue();
                break;
            case 1:
                MainPagerFragment filterFragment = (MainPagerFragment) target;
                // The cast needs the banner's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) filterFragment.accessibilityBanner.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                // Setting the params again makes the new height take effect.
                filterFragment.accessibilityBanner.setLayoutParams(layoutParams);
                // while the height differs from the measured height, fade the banner out
                if (layoutParams.height != filterFragment.accessibilityBanner.getMeasuredHeight()) {
                    // A fresh fade-out is loaded and attached on every frame whose height still
                    // differs from the measured height.
                    Animation anim = AnimationUtils.loadAnimation(filterFragment.requireContext(), android.R.anim.fade_out);
                    filterFragment.accessibilityBanner.setAnimation(anim);
                    // once the height reaches zero, hide the view
                    if (layoutParams.height == 0) {
                        filterFragment.accessibilityBanner.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

}
