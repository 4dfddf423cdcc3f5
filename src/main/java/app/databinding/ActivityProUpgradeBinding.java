/*
 * Holds typed references to the views of one inflated pro upgrade layout, so the activity reaches
 * them without findViewById. Every field is final and set once, so a binding belongs to a single
 * inflation, and inflating the layout again needs a new binding.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * View binding of activity_pro_upgrade: the root and the views ProUpgradeActivity uses.
 */
public final class ActivityProUpgradeBinding {
    public final RelativeLayout rootView;
    public final AppCompatButton buttonRestore;
    public final AppCompatButton buttonUpgrade;
    public final ImageView closeProActivity;
    public final LinearLayout offerEndsContent;
    public final KonfettiView proConfetti;
    public final ImageView proConfettiHeader;
    public final CircleIndicator proUpgradePageIndicator;
    public final ViewPager proUpgradePager;
    public final TextView subscriptionDescription;

    /**
     * Stores each argument as given, with no null checks and no lookup, so the caller must pass
     * views from the same tree whose root is rootView. The argument order follows the field order.
     */
    public ActivityProUpgradeBinding(RelativeLayout rootView, AppCompatButton buttonRestore, AppCompatButton buttonUpgrade,
                                     ImageView closeProActivity, LinearLayout offerEndsContent, KonfettiView proConfetti,
                                     ImageView proConfettiHeader, CircleIndicator proUpgradePageIndicator,
                                     ViewPager proUpgradePager, TextView subscriptionDescription) {
        this.rootView = rootView;
        this.buttonRestore = buttonRestore;
        this.buttonUpgrade = buttonUpgrade;
        this.closeProActivity = closeProActivity;
        this.offerEndsContent = offerEndsContent;
        this.proConfetti = proConfetti;
        this.proConfettiHeader = proConfettiHeader;
        this.proUpgradePageIndicator = proUpgradePageIndicator;
        this.proUpgradePager = proUpgradePager;
        this.subscriptionDescription = subscriptionDescription;
    }
}
