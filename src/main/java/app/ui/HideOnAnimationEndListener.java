/*
 * Animator listener that hides the activity's restore menu item once the animation ends; the
 * start, cancel and repeat callbacks do nothing.
 */
package app.ui;

import android.animation.Animator;

import com.lannero.nightshift.activity.MainActivity;

public final class HideOnAnimationEndListener implements Animator.AnimatorListener {
    public final MainActivity activity;

    public HideOnAnimationEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onAnimationStart(Animator animator) {

    }

    @Override public void onAnimationEnd(Animator animator) {
        // restoreMenuItem must be set before the animation ends, or this call fails.
        this.activity.restoreMenuItem.setVisible(false);
    }

    @Override public void onAnimationCancel(Animator animator) {

    }

    @Override public void onAnimationRepeat(Animator animator) {

    }
}
