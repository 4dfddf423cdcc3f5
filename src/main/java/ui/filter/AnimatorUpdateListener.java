package ui.filter;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import app.filter.ui.MainPagerFragment;

public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int actionType;
    public final Object target;

    public AnimatorUpdateListener(final int actionType, final Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    /**
     * The view argument is ignored, and this constructor always selects action type 4.
     */
    public AnimatorUpdateListener(final a3.c_2 paletteHelper, View toolbarColorizedView) {
        actionType = 4;
        target = paletteHelper;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (actionType) {
            case 0:
                // The animated value must be an Integer; the unboxing cast throws otherwise.
                final ReminderHelper holder = (ReminderHelper) target;
                // set transition view's background color
                holder.backgroundView.setBackgroundColor((int) animation.getAnimatedValue());
                // save current color
                holder.currentColor = (int) animation.getAnimatedValue();
                break;
            case 1:
                MainPagerFragment filterFragment = (MainPagerFragment) target;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) filterFragment.accessibilityBanner.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                filterFragment.accessibilityBanner.setLayoutParams(layoutParams);
                // while the height differs from the measured height, fade the banner out
                if (layoutParams.height != filterFragment.accessibilityBanner.getMeasuredHeight()) {
                    Animation anim = AnimationUtils.loadAnimation(filterFragment.I(), android.R.anim.fade_out);
                    filterFragment.accessibilityBanner.setAnimation(anim);
                    // once the height reaches zero, hide the view
                    if (layoutParams.height == 0) {
                        filterFragment.accessibilityBanner.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                final int scrimOverlayColor = o4.b_2.a;
                ((DrawerLayout) target).setScrimColor(j0.b_2.d(-1728053248, v3.a_2.c(animation.getAnimatedFraction(), scrimOverlayColor, 0)));
                break;
            case 3:
                final p4.f animator = (p4.f) target;
                // store the interpolated animation progress
                animator.w.e = animator.B.getInterpolation(animator.A.getAnimatedFraction());
                break;
            case 4:
                // invalidate the parent view
                View decorView = (View) ((i.p0_2) ((a3.c_2) target).h).h_3.getParent();
                decorView.invalidate();
                break;
            case 5:
                final r2.u_2 drawable = (r2.u_2) target;
                final r2.a_2 opticalTracker = drawable.R;
                // A null tracker counts as AUTOMATIC, so only ENABLED invalidates the drawable
                // directly.
                if ((opticalTracker == null ? r2.a_2.AUTOMATIC : opticalTracker) == r2.a_2.ENABLED) {
                    drawable.invalidateSelf();
                } else {
                    z2.c_2 callback = drawable.u;
                    // If no callback is set, this update does nothing.
                    if (callback != null) {
                        callback.r(drawable.h.a());
                    }
                }
                break;
            // Every action type above 5 lands here. The animated value must be a Float.
            default:
                final z4.p_2 alphaAnimator = (z4.k_2) target;
                final float animatedValue = (Float) animation.getAnimatedValue();
                alphaAnimator.d.setAlpha(animatedValue);
                break;
        }
    }

}
