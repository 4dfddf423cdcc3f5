/*
 * Shows the upgrade offer screen: a one-time-fee fragment, a pager of feature slides with a circle
 * indicator, and restore, upgrade and close buttons. onCreate fetches the ProUpgradeViewModel,
 * inflates the layout and checks that every required child view exists before building the
 * binding, then records the launch source and open time. A stored end time decides whether the
 * timed price is still active; if it is, confetti and the offer-ends area appear and the view
 * model's countdown starts, lasting at most 61 seconds. A Timer pages the slides every three
 * seconds when opening on page 0 and is cancelled in onDestroy.
 */
package com.lannero.nightshift.activity;

import app.fragment.FragmentHelper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.w0_2;
import androidx.lifecycle.ViewModelStore;
import androidx.viewpager.widget.ViewPager;

import app.color.ProUpgradeViewModel;
import app.color.OverlayCountdownTimer;
import app.databinding.ActivityProUpgradeBinding;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import app.loader.i_2;
import app.loader.TooltipHelper;
import app.pro.upgrade.IntroPagerAdapter;
import app.pro.upgrade.ProUpgradeOneTimeFeeFragment;
import app.pro.upgrade.ProUpgradeSubscriptionFragment;
import app.ui.BaseActivity;
import app.ui.PageChangeListener;
import app.ui.ProUpgradeClickListener;
import app.ui.ProUpgradeTimerTask;

import com.lannero.eyeshieldpro.R;

import java.util.Calendar;
import java.util.Timer;

import kotlin.jvm.internal.Intrinsics;

import me.relex.circleindicator.CircleIndicator;

import nl.dionsegijn.konfetti.KonfettiView;

import u5.d_2;
import u5.l_2;

public final class ProUpgradeActivity extends BaseActivity {
    /**
     * Created up front so onDestroy can cancel it even when onCreate never schedules a task;
     * onCreate replaces it when it starts auto-paging.
     */
    public Timer pageTimer = new Timer();
    public int currentPage;
    /**
     * Fixed at true, so onCreate shows the one-time-fee fragment and hides the subscription
     * description.
     */
    public final boolean showPrimaryOffer = true;
    /**
     * Result code set at the end of onCreate; 0 equals Activity.RESULT_CANCELED.
     */
    public static final int initialResult = 0;
    public FragmentHelper fragmentHelper;
    public PrefsStore preferencesHelper;
    public ActivityProUpgradeBinding binding;
    /**
     * Holds the countdown state that onCreate sets up while the timed price is active.
     */
    public ProUpgradeViewModel viewModel;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsStore prefsStore = PrefsStore.getInstance(this);
        // checkNotNullExpressionValue throws if getInstance returned null, naming the call in its
        // message.
        Intrinsics.checkNotNullExpressionValue(prefsStore, "getInstance(...)");
        preferencesHelper = prefsStore;
        fragmentHelper = new FragmentHelper(this);
        ViewModelStore viewModelStore = getViewModelStore();
        w0_2 factory = i();
        Intrinsics.checkNotNullParameter(factory, "factory");
        i_2 viewModelProvider = new i_2(viewModelStore, factory, c());
        d_2 modelClass = l_2.a(ProUpgradeViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        // The view model is looked up under a key made of the DefaultKey prefix plus the class's
        // qualified name; local and anonymous classes have no qualified name, so they are rejected
        // before the lookup.
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        viewModel = (ProUpgradeViewModel) viewModelProvider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName);
        // The theme is applied before inflation so the views below are created with it.
        ScreenFilterHelper.applyTheme(this);
        // Inflated with no parent and attachToRoot false; the view is attached by setContentView
        // only after all lookups pass.
        View inflate = getLayoutInflater().inflate(R.layout.activity_pro_upgrade, null, false);
        // Each required view is looked up in turn; the id of the first missing one is reported
        int missingId = R.id.buttonRestore;
        AppCompatButton restoreButton = (AppCompatButton) TooltipHelper.findChildViewById(inflate, R.id.buttonRestore);
        if (restoreButton != null) {
            missingId = R.id.buttonUpgrade;
            AppCompatButton upgradeButton = (AppCompatButton) TooltipHelper.findChildViewById(inflate, R.id.buttonUpgrade);
            if (upgradeButton != null) {
                missingId = R.id.closeProActivity;
                ImageView closeImage = (ImageView) TooltipHelper.findChildViewById(inflate, R.id.closeProActivity);
                if (closeImage != null) {
                    missingId = R.id.fragment_container;
                    LinearLayout fragmentContainer = (LinearLayout) TooltipHelper.findChildViewById(inflate, R.id.fragment_container);
                    if (fragmentContainer != null) {
                        missingId = R.id.offerEndsContent;
                        LinearLayout offerEndsContent = (LinearLayout) TooltipHelper.findChildViewById(inflate, R.id.offerEndsContent);
                        if (offerEndsContent != null) {
                            missingId = R.id.offerEndsTextView;
                            TextView offerEndsText = (TextView) TooltipHelper.findChildViewById(inflate, R.id.offerEndsTextView);
                            if (offerEndsText != null) {
                                missingId = R.id.pagerView;
                                LinearLayout pagerView = (LinearLayout) TooltipHelper.findChildViewById(inflate, R.id.pagerView);
                                if (pagerView != null) {
                                    missingId = R.id.proConfetti;
                                    KonfettiView konfettiView = (KonfettiView) TooltipHelper.findChildViewById(inflate, R.id.proConfetti);
                                    if (konfettiView != null) {
                                        missingId = R.id.proConfettiHeader;
                                        ImageView confettiHeader = (ImageView) TooltipHelper.findChildViewById(inflate, R.id.proConfettiHeader);
                                        if (confettiHeader != null) {
                                            missingId = R.id.proUpgradePageIndicator;
                                            CircleIndicator circleIndicator = (CircleIndicator) TooltipHelper.findChildViewById(inflate, R.id.proUpgradePageIndicator);
                                            if (circleIndicator != null) {
                                                missingId = R.id.proUpgradePager;
                                                ViewPager viewPager = (ViewPager) TooltipHelper.findChildViewById(inflate, R.id.proUpgradePager);
                                                if (viewPager != null) {
                                                    missingId = R.id.subscriptionDescription;
                                                    TextView subscriptionDescription = (TextView) TooltipHelper.findChildViewById(inflate, R.id.subscriptionDescription);
                                                    if (subscriptionDescription != null) {
                                                        // Reached only when all twelve looked-up views
                                                        // exist; the root is cast to RelativeLayout, so the
                                                        // layout's root must be one.
                                                        binding = new ActivityProUpgradeBinding((RelativeLayout) inflate, restoreButton, upgradeButton, closeImage, offerEndsContent, konfettiView, confettiHeader, circleIndicator, viewPager, subscriptionDescription);
                                                        setContentView(inflate);
                                                        Bundle extras = getIntent().getExtras();
                                                        // With no extras, source is null, and putString with
                                                        // a null value removes proActivitySource, so an
                                                        // earlier source does not linger.
                                                        String source = extras != null ? extras.getString("source") : null;
                                                        getPreferencesHelper().source.edit().putString("proActivitySource", source).apply();
                                                        Bundle pageExtras = getIntent().getExtras();
                                                        // pagePosition is null only when the intent has no
                                                        // extras at all; with extras but no pagePosition
                                                        // key, getInt returns 0, the first slide.
                                                        Integer pagePosition = pageExtras != null ? Integer.valueOf(pageExtras.getInt("pagePosition")) : null;
                                                        ActivityProUpgradeBinding restoreBinding = binding;
                                                        // binding was assigned just above, so these repeated
                                                        // checks pass here; each would otherwise throw
                                                        // UninitializedPropertyAccessException naming the
                                                        // property.
                                                        if (restoreBinding == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        // The shared listener class gets a mode per button:
                                                        // 0 for restore, the launch source string (possibly
                                                        // null) for upgrade, 2 for close.
                                                        restoreBinding.buttonRestore.setOnClickListener(new ProUpgradeClickListener(this, 0));
                                                        ActivityProUpgradeBinding upgradeBinding = binding;
                                                        if (upgradeBinding == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        upgradeBinding.buttonUpgrade.setOnClickListener(new ProUpgradeClickListener(this, source));
                                                        ActivityProUpgradeBinding closeBinding = binding;
                                                        if (closeBinding == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        closeBinding.closeProActivity.setOnClickListener(new ProUpgradeClickListener(this, 2));
                                                        if (showPrimaryOffer) {
                                                            FragmentHelper helper = fragmentHelper;
                                                            if (helper == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("fragmentHelper");
                                                                throw null;
                                                            }
                                                            helper.showFragment(ProUpgradeOneTimeFeeFragment.class, null);
                                                            ActivityProUpgradeBinding descriptionBinding = binding;
                                                            if (descriptionBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // 8 is View.GONE: the description takes no layout
                                                            // space while the one-time-fee fragment is shown.
                                                            descriptionBinding.subscriptionDescription.setVisibility(8);
                                                        } else {
                                                            FragmentHelper helper = fragmentHelper;
                                                            if (helper == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("fragmentHelper");
                                                                throw null;
                                                            }
                                                            helper.showFragment(ProUpgradeSubscriptionFragment.class, null);
                                                        }
                                                        final ActivityProUpgradeBinding adapterBinding = binding;
                                                        if (adapterBinding == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        // The adapter is set before the indicator is
                                                        // attached, so setViewPager receives a pager that
                                                        // already has its pages.
                                                        adapterBinding.proUpgradePager.setAdapter(new IntroPagerAdapter(this));
                                                        final ActivityProUpgradeBinding indicatorBinding = binding;
                                                        if (indicatorBinding == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        indicatorBinding.proUpgradePageIndicator.setViewPager(indicatorBinding.proUpgradePager);
                                                        ActivityProUpgradeBinding listenerBinding = binding;
                                                        if (listenerBinding == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        // PageChangeListener gets mode 1 here, while
                                                        // IntroActivity passes 0 to the same class.
                                                        listenerBinding.proUpgradePager.addOnPageChangeListener(new PageChangeListener(1, this));
                                                        ActivityProUpgradeBinding pagerBinding = binding;
                                                        if (pagerBinding == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        ViewPager proPager = pagerBinding.proUpgradePager;
                                                        // Throws when the intent carried no extras, since
                                                        // pagePosition is then null; otherwise the pager
                                                        // opens on the requested slide.
                                                        Intrinsics.checkNotNull(pagePosition);
                                                        proPager.setCurrentItem(pagePosition.intValue());
                                                        // Auto-paging runs only when opening on page 0:
                                                        // ProUpgradeTimerTask fires first after 3000 ms and
                                                        // then every 3000 ms, on the Timer's own background
                                                        // thread.
                                                        if (pagePosition.intValue() == 0) {
                                                            pageTimer = new Timer();
                                                            pageTimer.schedule(new ProUpgradeTimerTask(this), 3000L, 3000L);
                                                        }
                                                        onContentReady();
                                                        // The open time is stored as epoch milliseconds
                                                        // taken from the current Calendar instant.
                                                        getPreferencesHelper().source.edit().putLong("proActivityLastOpenedTime", Calendar.getInstance().getTimeInMillis()).apply();
                                                        // timerEndTime holds the time left, stored end time
                                                        // minus now. Example: an end time 45,000 ms ahead
                                                        // gives 45000; an end time already passed, or a
                                                        // missing key read as 0, gives a negative value.
                                                        long timerEndTime = getPreferencesHelper().source.getLong("timerProTimerEndTime", 0L) - Calendar.getInstance().getTimeInMillis();
                                                        // A negative remainder ends the timed price: the
                                                        // flag is cleared and clearTimerEndTime runs before
                                                        // the flag is read below.
                                                        if (timerEndTime < 0L) {
                                                            getPreferencesHelper().source.edit().putBoolean("timedPriceActive", false).apply();
                                                            getPreferencesHelper().clearTimerEndTime();
                                                        }
                                                        // Read after the possible reset above, so an offer
                                                        // that expired falls to the else branch in this same
                                                        // call.
                                                        if (getPreferencesHelper().source.getBoolean("timedPriceActive", false)) {
                                                            ActivityProUpgradeBinding confettiHeaderBinding = binding;
                                                            if (confettiHeaderBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // 0 is View.VISIBLE; header, confetti and offer-ends
                                                            // area appear together only while the timed price is
                                                            // active.
                                                            confettiHeaderBinding.proConfettiHeader.setVisibility(0);
                                                            ActivityProUpgradeBinding confettiBinding = binding;
                                                            if (confettiBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            confettiBinding.proConfetti.setVisibility(0);
                                                            ActivityProUpgradeBinding offerBinding = binding;
                                                            if (offerBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            offerBinding.offerEndsContent.setVisibility(0);
                                                            ProUpgradeViewModel proActivityVM = viewModel;
                                                            if (proActivityVM == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("proActivityVM");
                                                                throw null;
                                                            }
                                                            // Start the offer countdown only once, capped at 61 seconds
                                                            if (proActivityVM.countdown == null) {
                                                                // timerEndTime is exactly 0 only when the stored end
                                                                // time equals now, and that case gets the full 61000
                                                                // ms. Otherwise the remainder is capped: 45000 stays
                                                                // 45000, 120000 becomes 61000.
                                                                if (timerEndTime == 0L) {
                                                                    proActivityVM.state.setValue(61000L);
                                                                } else {
                                                                    proActivityVM.state.setValue(Math.min(timerEndTime, 61000L));
                                                                }
                                                                // The value is read back from state. If state holds
                                                                // no value it is null, and checkNotNull throws.
                                                                Object value = proActivityVM.state.getValue();
                                                                Intrinsics.checkNotNull(value);
                                                                long longValue = ((Number) value).longValue();
                                                                // Once countdown is set, the null check above is
                                                                // false on later onCreate calls that receive the
                                                                // same ProUpgradeViewModel instance, so the countdown is
                                                                // not restarted.
                                                                proActivityVM.countdown = new OverlayCountdownTimer(proActivityVM, longValue);
                                                                proActivityVM.countdown.start();
                                                            }

                                                            ActivityProUpgradeBinding restoreHiddenBinding = binding;
                                                            if(restoreHiddenBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            // Restore is hidden (GONE) while the timed offer
                                                            // runs and made visible otherwise.
                                                            restoreHiddenBinding.buttonRestore.setVisibility(8);

                                                        } else {
                                                            ActivityProUpgradeBinding restoreShownBinding = binding;
                                                            if(restoreShownBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            restoreShownBinding.buttonRestore.setVisibility(View.VISIBLE);
                                                        }

                                                        // Result code 0, RESULT_CANCELED, is in place before
                                                        // the user acts on the screen.
                                                        setResult(initialResult);

                                                        // Normal exit; falling out of the nested checks
                                                        // instead reaches the exception below.
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId is set just before each lookup, so it names the first view that came back
        // null. Example: if proConfetti is absent, the message ends with that id's full resource
        // name in package:id/name form.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // cancel stops the Timer and discards its scheduled tasks; purge then removes cancelled
        // tasks from its queue.
        pageTimer.cancel();
        pageTimer.purge();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // getPreferencesHelper is called only for its check, which throws if onCreate never set
        // preferencesHelper; finish() then ends the activity on every resume, which leads on to
        // onDestroy and the timer cleanup.
        getPreferencesHelper();
        finish();
    }

    /**
     * Returns the store set in onCreate, or throws UninitializedPropertyAccessException naming
     * preferencesHelper when called before it was set.
     */
    public final PrefsStore getPreferencesHelper() {
        PrefsStore persistDataHelper = preferencesHelper;
        if (persistDataHelper != null) {
            return persistDataHelper;
        }
        Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
        throw null;
    }
}
