/*
 * Shows a swipeable intro of six pages from IntroPagerAdapter, with a dot indicator tied to the
 * pager and skip and next buttons. Next moves one page forward and closes the screen on the last
 * page, while skip closes it at once. The page-change listener shares the two button fields with
 * onCreate and restyles them for each page. The count 6 here and the positions 4 and 5 in the
 * listener are tied to the adapter's pages, so changing the page count means changing these
 * literals together.
 */
package com.lannero.screenfilterlibrary.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.e;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lannero.screenfilterlibrary.R;
import com.lannero.screenfilterlibrary.adapter.IntroPagerAdapter;

public class IntroActivity extends e {

    /**
     * These are fields rather than locals so that the inner PageChangeListener can restyle the
     * buttons.
     */
    private ViewPager viewPager;
    private Button btnSkip, btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar. The layout flags let the intro draw under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        viewPager = findViewById(R.id.view_pager);

        viewPager.setAdapter(new IntroPagerAdapter());
        viewPager.a(new PageChangeListener());

        TabLayout tabLayout = findViewById(R.id.tabDots);
        tabLayout.a(viewPager, false);

        btnSkip = findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nextSlideIndex = viewPager.getCurrentItem() + 1;
                // From page 4 the index becomes 5 and the pager moves on. From page 5 it becomes
                // 6, which fails the check, so the screen closes instead.
                if (nextSlideIndex < 6) {
                    viewPager.setCurrentItem(nextSlideIndex);
                } else {
                    finish();
                }
            }
        });

    }

    private final class PageChangeListener implements ViewPager.f {

        @Override
        public final void a(int state) {
        }

        @Override
        public final void a(int position, float positionOffset) {
        }

        /**
         * Pages 4 and 5 get black button text and all other pages white. Page 5, the last one,
         * also swaps the label to got_it and hides skip, because next already finishes there.
         */
        @Override
        public final void b(int position) {
            if (position == 4 || position == 5) {
                btnNext.setTextColor(Color.BLACK);
                btnSkip.setTextColor(Color.BLACK);
            } else {
                btnNext.setTextColor(Color.WHITE);
                btnSkip.setTextColor(Color.WHITE);
            }
            if (position == 5) {
                btnNext.setText(getString(R.string.got_it));
                btnSkip.setVisibility(View.GONE);
            } else {
                btnNext.setText(getString(R.string.next));
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

    }

}
