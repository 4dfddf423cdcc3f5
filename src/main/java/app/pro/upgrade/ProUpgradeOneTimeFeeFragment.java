/*
 * Shows the one-time-fee purchase card. onCreateView reads prices from shared preferences: it
 * shows the timed or current price, or a fixed default when none is stored, and when a differing
 * base price is stored it also shows a struck-through old price, plus a sale mark in plain English
 * or German locales. onActivityCreated subscribes to the state LiveData of an activity-scoped
 * ProUpgradeViewModel for the lifetime of the view. When a timed price is active, onStarted
 * measures views and posts a TaskRunner carrying the confetti overlay and pager container.
 * onCreateView must run before onStarted, because it assigns preferencesHelper.
 */
package app.pro.upgrade;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.w0_2;
import androidx.lifecycle.ViewModelStore;

import app.color.ProUpgradeViewModel;
import app.filter.PrefsStore;
import app.tasks.TaskRunner;

import c.o_2;

import com.lannero.nightshift.proUpgrade.ObliqueStrikeTextView;

import e1.q0_2;
import e1.r_2;

import i5.a_2;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import app.loader.i_2;

import nl.dionsegijn.konfetti.KonfettiView;

import u5.d_2;
import u5.l_2;

public final class ProUpgradeOneTimeFeeFragment extends r_2 {
    public final String timeFormat;
    /**
     * Null until onCreateView assigns it; each reader below checks it and throws
     * UninitializedPropertyAccessException instead of a NullPointerException.
     */
    public PrefsStore preferencesHelper;

    public ProUpgradeOneTimeFeeFragment() {
        this.timeFormat = "mm:ss";
    }

    @Override
    public final void onStarted() {
        // Needs onCreateView() to have run first: preferencesHelper is assigned there, and reading it while
        // unset throws.
        this.J = true;
        PrefsStore helper = this.preferencesHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
            throw null;
        }
        // Same flag onCreateView uses to choose the timed price, so the confetti step happens only
        // alongside the timed offer.
        if (((SharedPreferences) helper.source).getBoolean("timedPriceActive", false)) {
            KonfettiView konfettiOverlay = (KonfettiView) H().findViewById(com.lannero.eyeshieldpro.R.id.proConfetti);
            H().findViewById(com.lannero.eyeshieldpro.R.id.fragment_container);
            View pagerView = H().findViewById(com.lannero.eyeshieldpro.R.id.pagerView);
            Intrinsics.checkNotNullExpressionValue(pagerView, "findViewById(...)");
            // Throws ClassCastException if the view with the pagerView id in the activity's layout
            // is not a LinearLayout.
            View pagerViewContainer = (LinearLayout) pagerView;
            // MeasureSpec value 0 means UNSPECIFIED with size 0, so the view computes its
            // unconstrained measured size now, before the task is posted.
            pagerViewContainer.measure(0, 0);
            J().measure(0, 0);
            // A main-looper Handler runs the task on the UI thread after at least 100 ms; by then
            // the fragment may already be detached.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new TaskRunner(this, konfettiOverlay, pagerViewContainer, 5), 100L);
        }
    }

    /**
     * The delayed confetti burst runs only while this fragment is still added and has its view.
     */
    public final boolean canShowConfetti() {
        return isAdded() && view != null;
    }

    /**
     * The fragment's own view: the burst is centred on its width and placed below its height.
     */
    public final View confettiContainer() {
        return J();
    }

    @Override
    public final void onActivityCreated() {
        this.J = true;
        // The lookup uses the activity's ViewModelStore, so the ProUpgradeViewModel is scoped to
        // the activity rather than to this fragment and outlives a recreated fragment.
        o_2 activity = H();
        ViewModelStore store = activity.getViewModelStore();
        w0_2 factory = activity.i();
        j1.c_2 extras = activity.c();
        Intrinsics.checkNotNullParameter(factory, "factory");
        i_2 provider = new i_2(store, factory, extras);
        d_2 modelClass = l_2.a(ProUpgradeViewModel.class);
        String className = modelClass.getQualifiedName();
        // getQualifiedName is null for local or anonymous classes, which leaves no name to build
        // the default key from.
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is the default-key prefix plus the class name, e.g.
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:app.color.ProUpgradeViewModel", the
        // same form a plain get(Class) builds, so both lookups reach one instance.
        MutableLiveData liveData = ((ProUpgradeViewModel) provider.get(modelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className))).state;
        // Requires that onCreateView has already produced a view.
        q0_2 owner = mViewLifecycleOwner;
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        a_2 callback = new a_2(1, this);
        ObserverAdapter observer = new ObserverAdapter(callback);
        // Register the observer bound to the view's lifecycle, unless that lifecycle is already
        // destroyed
        if (owner.getLifecycleRegistry().c != Lifecycle.State.DESTROYED) {
            // Because the observer is bound to the view lifecycle, LiveData removes it when the
            // view is destroyed, so a recreated view registers anew rather than stacking
            // observers.
            liveData.observe(owner, observer);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(com.lannero.eyeshieldpro.R.layout.view_pro_upgrade_one_time_fee_item, container, false);

        // Assigned before any read below and before onStarted, which depends on it.
        PrefsStore instance = PrefsStore.getInstance(requireContext());
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
        this.preferencesHelper = instance;

        // getString returns this sentinel when the key is absent, and later checks compare against
        // it.
        String notStored = "N/A";
        String currentPriceTimed = notStored;
        // The timed price wins whenever timedPriceActive is set; otherwise currentPrice is read.
        if (((SharedPreferences) instance.source).getBoolean("timedPriceActive", false)) {
            PrefsStore timedPrefsHelper = this.preferencesHelper;
            if (timedPrefsHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
                throw null;
            }
            currentPriceTimed = ((SharedPreferences) timedPrefsHelper.source).getString("timedPrice", notStored);
        } else {
            PrefsStore currentPrefsHelper = this.preferencesHelper;
            if (currentPrefsHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
                throw null;
            }
            currentPriceTimed  = ((SharedPreferences) currentPrefsHelper.source).getString("currentPrice", notStored);
        }

        TextView priceNowView = (TextView) inflate.findViewById(com.lannero.eyeshieldpro.R.id.price_now);
        // The fallback depends only on the key that was chosen: with a timed price active and
        // timedPrice unset, the card shows $3.99 even if currentPrice is stored.
        String priceNowText = Intrinsics.areEqual(currentPriceTimed, "N/A") ? "$3.99" : currentPriceTimed;
        priceNowView.setText(priceNowText);

        PrefsStore basePrefsHelper = this.preferencesHelper;
        if (basePrefsHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
            throw null;
        }
        // The old price appears only when basePrice is stored and differs from the stored price
        // chosen above, not from the shown fallback; e.g. basePrice $5.99 against currentPrice
        // $3.99 shows both, while equal strings keep it hidden.
        if (!Intrinsics.areEqual(((SharedPreferences) basePrefsHelper.source).getString("basePrice", "N/A"), "N/A")) {
            PrefsStore comparePrefsHelper = this.preferencesHelper;
            if (comparePrefsHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
                throw null;
            }
            if (!Intrinsics.areEqual(((SharedPreferences) comparePrefsHelper.source).getString("basePrice", "N/A"), currentPriceTimed)) {
                ((ObliqueStrikeTextView) inflate.findViewById(com.lannero.eyeshieldpro.R.id.price_before)).setVisibility(View.VISIBLE);
                TextView tvBasePrice = (ObliqueStrikeTextView) inflate.findViewById(com.lannero.eyeshieldpro.R.id.price_before);
                PrefsStore strikePrefsHelper = this.preferencesHelper;
                if (strikePrefsHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferencesHelper");
                    throw null;
                }
                tvBasePrice.setText(((SharedPreferences) strikePrefsHelper.source).getString("basePrice", "N/A"));
                // Locale.equals compares language, country and variant, so only a bare en or de
                // default matches; en_US or de_DE leave the sale mark hidden.
                if (Intrinsics.areEqual(Locale.getDefault(), Locale.ENGLISH) || Intrinsics.areEqual(Locale.getDefault(), Locale.GERMAN)) {
                    ((TextView) inflate.findViewById(com.lannero.eyeshieldpro.R.id.sale_mark)).setVisibility(View.VISIBLE);
                }
            }
        }
        return inflate;
    }
}
