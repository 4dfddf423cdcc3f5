/*
 * Handles the two buttons of MainPagerFragment's accessibility banner, chosen by kind: kind 0
 * collapses the banner with an animation, and any other kind opens the system accessibility
 * settings.
 */
package app.filter.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import ui.filter.AnimatorUpdateListener;

public final class BannerClickListener implements View.OnClickListener {

    public final int kind;
    public final MainPagerFragment host;

    public BannerClickListener(MainPagerFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                MainPagerFragment aux = this.host;
                ValueAnimator anim;
                int[] sizes = new int[2];
                // measure(0, 0) passes UNSPECIFIED specs on both axes, so the banner reports its
                // full natural height. That height is the animation's start value, and it animates
                // down to 0 over 700 ms.
                aux.accessibilityBanner.measure(0, 0);
                sizes[0] = aux.accessibilityBanner.getMeasuredHeight();
                sizes[1] = 0;
                anim = ValueAnimator.ofInt(sizes);
                anim.addUpdateListener(new AnimatorUpdateListener(1, aux));
                anim.setDuration(700);
                anim.start();
                break;
            }
            default: {
                Intent accessibilitySettings = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context
                // that is not an Activity.
                accessibilitySettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.host.requireContext().startActivity(accessibilitySettings);
                break;
            }
        }
    }
}
