/*
 * Reacts to pager events differently per target. The intro changes its navigation controls and may
 * open the upgrade screen at the page at index 5, the upgrade screen restarts its auto-advance
 * timer on each selection, and the main fragment reports shown pages and toggles its add button
 * while scrolling. Kinds 0 and 1 ignore scroll and scroll-state events.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.activity.IntroActivity;
import com.lannero.nightshift.activity.ProUpgradeActivity;

import app.color.IntroPage;
import app.filter.FilterManager;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ui.MainPagerFragment;

import app.pager.PageChangeCallback;

import java.util.Timer;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener type serves three targets chosen by kind: 0 IntroActivity, 1 ProUpgradeActivity,
 * anything else MainPagerFragment. The target must match the kind, or the casts fail.
 */
public final class PageChangeListener implements PageChangeCallback {
    public final int kind;
    /**
     * Cast to the screen type for kind on every callback; held as a plain Object.
     */
    public final Object target;

    public PageChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void handleScrollStart(int position, float positionOffset) {

    }

    private void handleScrollEnd(int position, float positionOffset) {

    }

    private void handleSettling(int page) {

    }

    private void handleDragging(int position) {

    }

    private void handleIdle(int position) {

    }

    private void handleScrolled(int selectedPosition, float positionOffset) {

    }

    @Override public void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 0:
            case 1:
                break;
            default:
                // Only state 1 (dragging) hides the add button; other states leave it as it is.
                if (state != 1) {
                    return;
                }
                ((MainPagerFragment)this.target).addButton.hide();
                return;
        }
    }

    @Override public void onPageSelected(int position) {
        switch (this.kind) {
            case 0:
                IntroActivity page = (IntroActivity)this.target;
                // Index 5 hides the next and skip buttons and the page dots; any other page shows
                // them again, so leaving index 5 undoes this.
                if (position == 5) {
                    page.nextButton.setVisibility(View.GONE);
                    page.skipButton.setVisibility(View.GONE);
                    page.findViewById(R.id.tabDots).setVisibility(View.GONE);
                    // The upgrade screen opens only when shouldShowPaywall is true; it defaults to
                    // false.
                    if (page.preferencesHelper.source.getBoolean("shouldShowPaywall", false)) {
                        IntroPage proFeature = IntroPage.getPages(page).get(0);
                        Intrinsics.checkNotNullParameter(proFeature, "proFeature");
                        PrefsStore prefsStore = PrefsStore.getInstance(page);
                        // The current timedPriceActive value is copied into
                        // proActivityWithProTimedOpen before the upgrade screen starts.
                        boolean timedPriceActive = ((SharedPreferences)prefsStore.source).getBoolean("timedPriceActive", false);
                        ((SharedPreferences)prefsStore.source).edit().putBoolean("proActivityWithProTimedOpen", timedPriceActive).apply();
                        Intent startPayFlow = new Intent(page, ProUpgradeActivity.class);
                        startPayFlow.putExtra("source", "paywall");
                        int index = IntroPage.getPages(page).indexOf(proFeature);
                        // indexOf returns -1 when the page is not found in the second list, and
                        // that falls back to 0.
                        startPayFlow.putExtra("pagePosition", (index >= 0 ? index : 0));
                        // The result comes back to this activity under request code 2020.
                        page.startActivityForResult(startPayFlow, 2020);
                        return;
                    }
                    return;
                }
                page.nextButton.setVisibility(View.VISIBLE);
                // The label is reset to the next text on each page other than index 5.
                page.nextButton.setText(page.getString(R.string.next));
                page.skipButton.setVisibility(View.VISIBLE);
                page.findViewById(R.id.tabDots).setVisibility(View.VISIBLE);
                return;
            case 1:
                ProUpgradeActivity activity = (ProUpgradeActivity)this.target;
                activity.currentPage = position;
                // A cancelled java.util.Timer rejects new tasks, so a fresh Timer replaces it
                // rather than rescheduling on the old one.
                activity.pageTimer.cancel();
                activity.pageTimer.purge();
                activity.pageTimer = new Timer();
                // First tick 3000 ms after this selection, then every 3000 ms, so a manual swipe
                // restarts the full wait before the next automatic step.
                activity.pageTimer.schedule(new ProUpgradeTimerTask(activity), 3000L,3000L);
                return;
            default:
                MainPagerFragment mainPagerFragment = (MainPagerFragment)this.target;
                if (position == 0) {
                    // Pages 0 and 1 each broadcast their own action string and save their index as
                    // the current tab; other positions do nothing.
                    OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.PAGE_FILTERS_SHOWN");
                    mainPagerFragment.settings.saveCurrentTab(0);
                    return;
                } else if (position == 1) {
                    OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.PAGE_SCHEDULE_SHOWN");
                    mainPagerFragment.settings.saveCurrentTab(1);
                    return;
                } else {
                    return;
                }
        }
    }

    @Override public void onPageScrolled(int selectedPosition, float positionOffset) {
        switch (this.kind) {
            case 0:
            case 1:
                break;
            default:
                MainPagerFragment mainPagerFragment = (MainPagerFragment)this.target;
                // On position 1 with no filters, the add button stays hidden at any offset.
                // Otherwise it shows only when the offset is exactly 0.
                if (selectedPosition == 1 && FilterManager.getInstance(mainPagerFragment.getContext()).filters.isEmpty()) {
                    mainPagerFragment.addButton.hide();
                    return;
                } else if (positionOffset == 0.0f) {
                    // Exact comparison: the button shows only when a scroll settles with no
                    // fraction left, such as offset 0.0 on page 0; a mid-swipe offset like 0.4
                    // leaves it unchanged.
                    mainPagerFragment.addButton.show();
                    return;
                } else {
                    return;
                }
        }
    }
}
