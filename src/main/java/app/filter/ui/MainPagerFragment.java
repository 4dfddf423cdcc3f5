/*
 * Hosts the two-page ViewPager with its tabs, controls the activity's shared add button, and shows
 * or hides the accessibility banner. The adapter is built in onAttached, the pager and banner
 * buttons in onCreateView, and the tabs, page listener and restored page in onActivityCreated,
 * which reads views from the activity. onStopped hides the add button and stores tab 0.
 */
package app.filter.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import app.filter.FilterManager;
import app.filter.PrefsStore;
import app.ui.PageChangeListener;
import app.ui.TabPagerAdapter;

import com.lannero.eyeshieldpro.R;
import com.lannero.nightshift.service.OverlayService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import e1.r_2;

public class MainPagerFragment extends r_2 {
    public PrefsStore settings;
    public ViewPager pager;
    public CardView accessibilityBanner;

    public FloatingActionButton addButton;

    public TabPagerAdapter pagerAdapter;

    @Override
    public final void onAttached(Context context) {
        super.onAttached(context);
        settings = PrefsStore.getInstance(context);
        // Page titles are given in order: filters first, then schedule, matching pages 0 and 1.
        pagerAdapter = new TabPagerAdapter(childRegistry(), getString(R.string.page_filters), getString(R.string.page_schedule));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_main_pager, container, false);
        pager = view.findViewById(R.id.pager_container);
        pager.setAdapter(pagerAdapter);
        accessibilityBanner = view.findViewById(R.id.accessibility_banner);
        accessibilityBanner.findViewById(R.id.button_negative).setOnClickListener(new BannerClickListener(this, 0));
        accessibilityBanner.findViewById(R.id.button_positive).setOnClickListener(new BannerClickListener(this, 1));
        return view;
    }

    @Override
    public final void onStarted() {
        J = true;
        // The schedule page with an empty filter list gets the same addButton call that onStopped makes
        // when leaving.
        if (pager.getCurrentItem() == 1
                && FilterManager.getInstance(getContext()).filters.isEmpty()) {
            addButton.hide();
        } else {
            addButton.show();
        }
        // The banner shows only while OverlayService is off, on Android 8.0 or later, and when
        // "accessibilityBannerCounter" is even and at most 10. Counts 0, 2, 4, 6, 8 and 10 show
        // it, while 3 or 12 hide it.
        if (!OverlayService.isServiceEnabled(getContext())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && ((SharedPreferences) settings.source).getInt("accessibilityBannerCounter", 0) % 2 == 0
                && ((SharedPreferences) settings.source).getInt("accessibilityBannerCounter", 0) <= 10) {
            accessibilityBanner.setVisibility(View.VISIBLE);
        } else {
            accessibilityBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onActivityCreated() {
        J = true;
        // Both views are looked up on getActivity() rather than on this fragment's own view.
        addButton = getActivity().findViewById(R.id.fab_add);
        TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
        // setupWithViewPager fills the tabs from the adapter's page titles and keeps them in step
        // with the pager.
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new PageChangeListener(3, this));
        // Restores the page last stored. onStopped stores 0 and saveSchedule stores 1.
        int currentTab = ((SharedPreferences) PrefsStore.getInstance(getContext()).source).getInt("current_tab_position", 0);
        pager.setCurrentItem(currentTab);
    }

    @Override
    public final void onStopped() {
        J = true;
        addButton.hide();
        settings.saveCurrentTab(0);
    }
}
