/*
 * Click handler for intro buttons: action 0 finishes the intro only after privacy is accepted and
 * otherwise jumps to the last page; any other action advances one page and finishes past the end.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import app.filter.PrefsStore;

import com.lannero.nightshift.activity.IntroActivity;

public final class IntroNavigationListener implements View.OnClickListener {
    public final int action;
    public final IntroActivity activity;

    public IntroNavigationListener(IntroActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        int action = this.action;
        IntroActivity activity = this.activity;
        switch (action) {
            case 0:
                int i = IntroActivity.defaultPage;
                // The flag defaults to false, so with nothing stored the user is sent to the last
                // page instead of leaving.
                if (!((SharedPreferences)PrefsStore.getInstance(activity).source).getBoolean("privacyAccepted", false)) {
                    activity.viewPager.setCurrentItem(activity.numberOfLayouts - 1);
                    break;
                } else {
                    activity.finish();
                    break;
                }
            default:
                int i2 = activity.viewPager.getCurrentItem() + 1;
                // With six layouts, a click on page 5 gives 6, which is not below 6, so the
                // activity finishes.
                if (i2 < activity.numberOfLayouts) {
                    activity.viewPager.setCurrentItem(i2);
                    break;
                } else {
                    activity.finish();
                    break;
                }
        }
    }
}
