/*
 * Built for each row from the slide's view and an action number. On click it reaches IntroActivity
 * through the slide view's context, so the view must belong to that activity or the cast throws.
 */
package app.ui;

import android.view.View;

import app.dialog.AccessibilityPermissionDialog;
import app.filter.CompatHelper;

import com.lannero.nightshift.activity.IntroActivity;

/**
 * Clicks on the permissions slide's draw-over-apps row: action 0 (the info icon) explains the
 * permission, any other action (the button) opens the system setting.
 */
public final class DrawOverAppsClickListener implements View.OnClickListener {
    public final View slideView;
    public final int action;

    public DrawOverAppsClickListener(View slideView, int action) {
        this.slideView = slideView;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        IntroActivity activity = (IntroActivity) slideView.getContext();
        // Only 0 is special: every other value opens the system setting.
        switch (action) {
            case 0:
                // AccessibilityPermissionDialog shows the draw-over-apps text for this tag.
                new AccessibilityPermissionDialog().showDialog(activity.getSupportFragmentManager(), "draw_over_other_apps");
                break;
            default:
                CompatHelper.openOverlaySettings(activity);
                break;
        }
    }
}
