/*
 * Runs the onboarding pager and shows on its slide buttons which permissions and device-specific
 * settings are already in place. onCreate applies the stored locale and theme, builds the pager
 * with a slide count that an intent extra can override, and attaches dot tabs plus skip and next
 * listeners. On each start, refreshPermissionButtons checks overlay, accessibility and vendor
 * settings, finds the matching button by view tag and turns it green through
 * setPermissionButtonState. Once overlay is granted together with accessibility or the
 * other-permission flag, a tagged card is recolored and enabled. Back closes the whole task while
 * privacy is not accepted.
 */
package com.lannero.nightshift.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import app.filter.CompatHelper;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import app.ui.BaseActivity;
import app.ui.IntroNavigationListener;
import app.ui.PageChangeListener;
import app.ui.IntroSlideAdapter;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.service.OverlayService;
import com.google.android.material.tabs.TabLayout;

public class IntroActivity extends BaseActivity {

    public int numberOfLayouts = 6;
    public Button skipButton;
    public Button nextButton;
    public ViewPager viewPager;
    public PrefsStore preferencesHelper;
    public Boolean drawOverAppsGranted = false;
    public Boolean accessibilityGranted = false;
    public Boolean otherPermissionGranted = false;

    @Override
    public final void onBackPressed() {
        // super runs first; when the stored privacyAccepted flag is false or absent,
        // finishAffinity also closes every activity below this one in the task.
        super.onBackPressed();
        if (!PrefsStore.getInstance(this).source.getBoolean("privacyAccepted", false))
            finishAffinity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesHelper = PrefsStore.getInstance(this);
        // Locale (a stored index, -1 when never set) and theme are applied before setContentView,
        // so the layout is inflated after both are in place.
        ScreenFilterHelper.setAppLocale(this, preferencesHelper.source.getInt("language_options", -1));
        ScreenFilterHelper.applyTheme(this);
        setContentView(R.layout.activity_intro);

        if (getIntent().hasExtra("NUMBER_OF_LAYOUTS"))
            numberOfLayouts = getIntent().getExtras().getInt("NUMBER_OF_LAYOUTS");

        viewPager = findViewById(R.id.view_pager);
        IntroSlideAdapter introSlideAdapter = new IntroSlideAdapter(numberOfLayouts);
        viewPager.setAdapter(introSlideAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(0, this));

        TabLayout tabLayout = findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(viewPager, false);
        skipButton = findViewById(R.id.btn_skip);
        // The second argument tells the shared listener class which button it serves: 0 for skip,
        // 1 for next.
        skipButton.setOnClickListener(new IntroNavigationListener(this, 0));
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new IntroNavigationListener(this, 1));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Re-checked each time the activity becomes visible, so button states catch up after the
        // user comes back from another screen.
        refreshPermissionButtons();
    }


    public final void refreshPermissionButtons() {
        Button permissionButton;
        // Buttons are found by tag inside the pager; the lookup gives null when no attached page
        // carries that tag, and setPermissionButtonState then does nothing. The flags in this
        // method only ever move to true.
        if (CompatHelper.canDrawOverlays(this)) {
            drawOverAppsGranted = true;
            permissionButton = viewPager.findViewWithTag(getString(R.string.permission_draw_over_apps));
            setPermissionButtonState(permissionButton, getString(R.string.permission_granted), true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (OverlayService.isServiceEnabled(this)) {
                accessibilityGranted = true;
                permissionButton = viewPager.findViewWithTag(getString(R.string.dialog_accessibility_title));
                setPermissionButtonState(permissionButton, getString(R.string.permission_enabled), true);
            }
        } else {
            // Below API 26 the accessibility step counts as granted without any check.
            accessibilityGranted = true;
        }

        // Only the first intent that resolves to an activity matters: the loop breaks there
        // whether or not the preference is set, and if none resolve nothing changes.
        for (Intent intent : CompatHelper.floatingWindowIntents) {
            if (this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                continue;
            }
            // These vendor settings are not read back from the system; the button turns green only
            // from a stored boolean preference.
            if (preferencesHelper.source.getBoolean("oppoFloatingWindowSettingsClicked", false)) {
                permissionButton = viewPager.findViewWithTag("floating window filtering");
                setPermissionButtonState(permissionButton, getString(R.string.permission_enabled), true);
            }
            break;
        }

        for (Intent intent : CompatHelper.protectedAppsIntents) {
            if (this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                continue;
            }
            if (preferencesHelper.source.getBoolean("huaweiEnableProtectionClicked", false)) {
                String huaweiTag;
                // The button tag depends on the SDK level: "huawei" below API 26, "Huawei
                // protected apps oreo" from API 26 on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    huaweiTag = "huawei";
                } else {
                    huaweiTag = "Huawei protected apps oreo";
                }
                permissionButton = viewPager.findViewWithTag(huaweiTag);
                setPermissionButtonState(permissionButton, getString(R.string.permission_enabled), true);
            }
            break;
        }

        if (CompatHelper.hasWikoProtectedApps(this) && preferencesHelper.source.getBoolean("wikoEnableProtectionClicked", false)) {
            permissionButton = viewPager.findViewWithTag("wiko");
            setPermissionButtonState(permissionButton, getString(R.string.permission_enabled), true);
        }

        // The privacy consent container is always hidden
        if (viewPager.findViewWithTag("CONSENT") != null) {
            ((ViewGroup) viewPager.findViewWithTag("CONSENT").getParent().getParent()).setVisibility(View.GONE);
        }

        // Example: on API 24 an overlay grant sets drawOverAppsGranted while accessibilityGranted
        // is already true, so the card is enabled; on API 26 and later the accessibility service
        // must also be on. Nothing here disables the card again.
        if (drawOverAppsGranted && (accessibilityGranted || otherPermissionGranted)) {
            final CardView getProCardView = (CardView) viewPager.findViewWithTag("permissions_granted");
            if (getProCardView != null) {
                getProCardView.setCardBackgroundColor(getResources().getColor(R.color.orangeA400, getTheme()));
                getProCardView.setEnabled(true);
            }
        }
    }

    public final void setPermissionButtonState(Button button, String buttonText, boolean isEnabled) {
        // A null button, such as one whose page is not attached, is ignored, so callers can pass
        // findViewWithTag results straight in.
        if (button == null) {
            return;
        }

        Drawable drawable;
        if (isEnabled) {
            button.setTextColor(getResources().getColor(R.color.permissions_color_green, getTheme()));
            button.setText(buttonText);
            // The icon is copied from its constant state and mutated before tinting, so the color
            // filter stays on this copy and other uses of the same drawable resource keep their
            // look.
            drawable = getResources().getDrawable(R.drawable.ic_check_circle, getTheme()).getConstantState().newDrawable();
            drawable.mutate().setColorFilter(getResources().getColor(R.color.permissions_color_green), PorterDuff.Mode.SRC_ATOP);
        } else {
            button.setTextColor(getResources().getColor(R.color.permissions_color_red, getTheme()));
            button.setText(buttonText);
            drawable = getResources().getDrawable(R.drawable.ic_close, getTheme()).getConstantState().newDrawable();
            drawable.mutate().setColorFilter(getResources().getColor(R.color.permissions_color_red), PorterDuff.Mode.SRC_ATOP);
        }

        button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    public static final int defaultPage = 0;
}
