/*
 * Hosts every screen in one fragment_container and turns OverlayController events into screen
 * changes. onCreate applies the locale and theme and sets up the toolbar. Only on a fresh start
 * does it add the pager, count the run, maybe open the intro and start the overlay. The activity
 * observes events only between onStart and onStop, and a back stack listener keeps the tabs, up
 * arrow and menu matched to the stack depth.
 */
package com.lannero.nightshift.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieDrawable;
import com.lannero.eyeshieldpro.R;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import app.color.Event;
import app.color.ColorItem;
import app.filter.CompatHelper;
import app.filter.FilterManager;
import app.filter.MenuIconCache;
import app.filter.OverlayController;
import app.filter.PrefsStore;
import app.filter.ScreenFilterHelper;
import app.filter.ui.DeletedCardsFragment;
import app.filter.ui.EditFilterFragment;
import app.filter.ui.EditScheduleFragment;
import app.filter.ui.FilterUndoHolder;
import app.filter.ui.MainPagerFragment;
import app.filter.ui.SettingsFragment;
import app.prefs.PrefUtils;
import app.ui.BaseActivity;
import app.ui.HideOnAnimationEndListener;
import app.ui.RatingPromptTask;

/**
 * The launcher. Shows MainPagerFragment (Filters and Schedule tabs) in fragment_container and opens
 * the other screens over it, each on the back stack: Settings from the menu, and on the events the
 * screens post through OverlayController: EDIT_PRESSED (EditFilterFragment),
 * ADD_SCHEDULE_PRESSED / EDIT_SCHEDULE_PRESSED (EditScheduleFragment with schedule_id and filter_id),
 * DELETED_FILTERS_PREFERENCE_PRESSED (DeletedCardsFragment). DELETE_PRESSED parks the filter in
 * FilterManager.removedFilter and posts FILTER_REMOVED; SAVE_SCHEDULE_PRESSED and the schedule editor's Discard go
 * back; the filter editor's Discard shows the reverted filter (FILTER_REVERTED) or leaves a dropped one.
 */
public class MainActivity extends BaseActivity implements Observer {
    /**
     * update() switches on these exact strings, so a sender must post the same text; k_2, for one,
     * posts the EDIT_PRESSED text as a literal.
     */
    public static final String EDIT_PRESSED = "com.lannero.screenfilterlibrary.util.EDIT_PRESSED";
    public static final String ADD_SCHEDULE_PRESSED = "com.lannero.screenfilterlibrary.util.ADD_SCHEDULE_PRESSED";
    public static final String EDIT_SCHEDULE_PRESSED = "com.lannero.screenfilterlibrary.util.EDIT_SCHEDULE_PRESSED";
    public static final String DELETED_FILTERS_PREFERENCE_PRESSED = "com.lannero.screenfilterlibrary.util.DELETED_FILTERS_PREFERENCE_PRESSED";
    public static final String DELETE_PRESSED = "com.lannero.screenfilterlibrary.util.DELETE_PRESSED";
    public static final String FILTER_REMOVED = "com.lannero.screenfilterlibrary.util.FILTER_REMOVED";
    public static final String SAVE_SCHEDULE_PRESSED = "com.lannero.screenfilterlibrary.util.SAVE_SCHEDULE_PRESSED";
    public static final String SAVE_SCHEDULE_DIALOG_NEGATIVE = "com.lannero.screenfilterlibrary.util.SAVE_SCHEDULE_DIALOG_NEGATIVE";
    public static final String SAVE_DIALOG_NEGATIVE = "com.lannero.screenfilterlibrary.util.SAVE_DIALOG_NEGATIVE";
    public static final String FILTER_REVERTED = "com.lannero.screenfilterlibrary.util.FILTER_REVERTED";

    /** Request code of the notification permission asked from the settings screen. */
    public static final int NOTIFICATION_PERMISSION_REQUEST = 1001;
    /** Delay before the rating prompt is considered. */
    public static final long RATING_PROMPT_DELAY = 1000L;
    /** The animation shown on the restore item. */
    public static final String RESTORE_ANIMATION = "card_play.json";

    /** True between onResume and onPause. */
    public static boolean activityVisible;

    /**
     * Set first in onCreate; every later method reads its preference source through it.
     */
    public PrefsStore preferenceStore;
    /** Privacy consent helper; none in this build, so the settings keep their privacy row. */
    public Object privacyHelper;
    /** Shown with an animated icon when a filter is deleted; hides itself when the animation ends. */
    public MenuItem restoreMenuItem;
    /**
     * Holds only RESTORE_ANIMATION and is used by showRestoreItem.
     */
    public MenuIconCache menuIconCache;
    /**
     * Bound to the main looper, so the posted tasks run on the UI thread.
     */
    public Handler handler;
    /**
     * The OverlayController instance this activity observes and posts through.
     */
    public OverlayController events;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceStore = PrefsStore.getInstance(this);
        // Locale and theme are applied before setContentView so that the layout inflates with them.
        ScreenFilterHelper.setAppLocale(this, preferenceStore.source.getInt("language_options", -1));
        ScreenFilterHelper.applyTheme(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The returned instance is not kept; the call is made for its effect alone.
        FilterManager.getInstance(this);
        events = OverlayController.getInstance();
        handler = new Handler(Looper.getMainLooper());
        menuIconCache = new MenuIconCache(this, new String[]{RESTORE_ANIMATION});

        // Runs on every push and pop, including the pop from the up arrow, so the tabs and menu
        // follow the stack.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateTabs();
            }
        });

        if (savedInstanceState == null) {
            // A start of the app (not a re-creation): count it, and go through the intro until its privacy step is accepted.
            int runCount = preferenceStore.getRunCount();
            // For example, a stored 4 becomes 5; apply writes it in the background.
            preferenceStore.source.edit().putInt("numberOfTimesRun", runCount + 1).apply();
            // commitNow adds the pager synchronously, so it is in place before updateTabs below
            // and before the intro starts. On re-creation the fragment manager restores the pager
            // itself, which is why this runs only when savedInstanceState is null.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new MainPagerFragment())
                    .commitNow();
            // PermissionClickListener's continue button stores privacyAccepted as true, after
            // which a fresh start no longer opens the intro.
            if (!preferenceStore.source.getBoolean("privacyAccepted", false)) {
                startActivity(new Intent(this, IntroActivity.class));
            }
            // The overlay follows the stored state; without the permission the service would open this screen again.
            if (CompatHelper.canDrawOverlays(this)) {
                OverlayController.startOverlay(this);
            }
        }
        // Runs on re-creation too, where a restored back stack may not be empty, so the tabs and
        // up arrow match it.
        updateTabs();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with deleteObserver in onStop: events posted while the activity is stopped are
        // not handled here, and the controller holds no reference to a stopped activity.
        events.addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static, so it reflects whichever MainActivity instance last resumed or paused.
        activityVisible = true;
        // Kind 1 asks again for the draw-over-apps permission when it is missing; kind 0 may show the
        // rating prompt.
        handler.post(new RatingPromptTask(this, 1));
        // These tasks are posted on every resume and removed only in onDestroy, not in onPause, so
        // the delayed one may still run after the activity pauses.
        handler.postDelayed(new RatingPromptTask(this, 0), RATING_PROMPT_DELAY);
    }

    @Override
    public void onPause() {
        activityVisible = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        events.deleteObserver(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // null removes every pending callback and message, including a RatingPromptTask still
        // waiting out its delay.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        restoreMenuItem = menu.findItem(R.id.action_restore);
        // Hidden until a filter is removed; showRestoreItem makes it visible.
        restoreMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Settings open from the main screen only.
        menu.findItem(R.id.action_settings).setVisible(getSupportFragmentManager().getBackStackEntryCount() == 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The pop is asynchronous; the back stack listener then calls updateTabs.
        getSupportFragmentManager().popBackStack();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            showScreen(new SettingsFragment());
            return true;
        }
        if (id == R.id.action_restore) {
            // The filter just deleted still waits for its undo snackbar to end: make its delete final so that it is listed.
            FilterManager filterManager = FilterManager.getInstance(this);
            // Skipped when nothing was removed or when the removed filter is back in filters.
            if (filterManager.removedFilter != null && !filterManager.filters.contains(filterManager.removedFilter)) {
                FilterUndoHolder.moveToDeleted(this, (ColorItem) filterManager.removedFilter);
            }
            showScreen(new DeletedCardsFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be an Event whose name is not null, because switching on a null String throws
        // NullPointerException.
        Event event = (Event) data;
        switch (event.name) {
            case EDIT_PRESSED:
                showScreen(new EditFilterFragment());
                break;
            case ADD_SCHEDULE_PRESSED:
            case EDIT_SCHEDULE_PRESSED: {
                Bundle args = new Bundle();
                // event.value must be an Integer, since a null one throws on unboxing. The add and
                // edit events both take this path and differ only in the values they carry.
                args.putInt("schedule_id", (Integer) event.value);
                args.putLong("filter_id", event.id);
                EditScheduleFragment fragment = new EditScheduleFragment();
                fragment.setArguments(args);
                showScreen(fragment);
                break;
            }
            case DELETED_FILTERS_PREFERENCE_PRESSED:
                showScreen(new DeletedCardsFragment());
                break;
            case DELETE_PRESSED:
                // A second tap on a card that is already leaving the list removes nothing.
                if (FilterManager.getInstance(this).filters.contains(event.value)) {
                    // Parked here; the restore item reads it back in onOptionsItemSelected.
                    FilterManager.getInstance(this).removedFilter = (ColorItem) event.value;
                    // This activity handles FILTER_REMOVED itself below, by showing the restore
                    // item.
                    events.notifyAction(FILTER_REMOVED);
                }
                break;
            case FILTER_REMOVED:
                showRestoreItem();
                break;
            case SAVE_DIALOG_NEGATIVE:
                // A listed filter was reverted: edit a new copy of it and show its values; a new one was dropped: back to the list.
                if (FilterManager.getInstance(this).currentFilter != null) {
                    FilterManager.getInstance(this).refresh();
                    events.notifyAction(FILTER_REVERTED);
                } else {
                    getSupportFragmentManager().popBackStack();
                }
                break;
            case SAVE_SCHEDULE_PRESSED:
            case SAVE_SCHEDULE_DIALOG_NEGATIVE:
                // Both saving and discarding a schedule return to the screen below the editor.
                getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST) {
            // The settings screen stored reminderOn false before asking; a grant turns the reminder on.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // A denial leaves reminderOn as it was stored.
            if (granted) {
                PrefUtils.putBoolean(preferenceStore.source, "reminderOn", true);
                preferenceStore.saveReminderTime(ScreenFilterHelper.scheduleReminder(this));
            }
            // The switch is updated only when the settings screen is the one shown and its switch
            // exists.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (current instanceof SettingsFragment && ((SettingsFragment) current).reminderSwitch != null) {
                ((SettingsFragment) current).reminderSwitch.setChecked(!preferenceStore.isReminderOn());
            }
        }
    }

    /**
     * Formats a usage time in milliseconds as hours and minutes, e.g. 8100000 as "Used for 2 h 15 min".
     */
    public String formatUsageTime(long millis) {
        // Integer division drops the seconds: 119999 ms is 1 minute, shown as 0 h 1 min.
        long minutes = millis / 60000L;
        // minutes / 60 gives the hours and minutes % 60 the rest; for example, 135 minutes give 2
        // and 15.
        return String.format(Locale.getDefault(), getString(R.string.usage_time_format), minutes / 60L, minutes % 60L);
    }

    /** Opens a screen over the current one, on the back stack. */
    public void showScreen(Fragment fragment) {
        // replace removes the current screen's fragment, and popping the back stack entry brings
        // it back. commit is asynchronous, and the back stack listener updates the tabs once the
        // change lands.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** The tabs belong to the main pager: shown only when no other screen is open, which gets an up arrow. */
    public void updateTabs() {
        // For example, depth 0 shows the tabs with no up arrow; depth 1 hides the tabs and shows
        // the up arrow.
        boolean main = getSupportFragmentManager().getBackStackEntryCount() == 0;
        findViewById(R.id.tabs).setVisibility(main ? View.VISIBLE : View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!main);
        // Makes onPrepareOptionsMenu run again, so the settings item follows the depth.
        invalidateOptionsMenu();
    }

    /** Shows the restore item and plays its icon; HideOnAnimationEndListener hides it at the end. */
    public void showRestoreItem() {
        // null until onCreateOptionsMenu has run, so a removal before then shows nothing.
        if (restoreMenuItem == null) {
            return;
        }
        // The icon is set before the item is made visible, so the item appears with the animated
        // drawable.
        menuIconCache.setMenuIcon(restoreMenuItem, RESTORE_ANIMATION, new HideOnAnimationEndListener(this));
        restoreMenuItem.setVisible(true);
        Drawable icon = restoreMenuItem.getIcon();
        // Only a LottieDrawable is played; any other icon is shown still.
        if (icon instanceof LottieDrawable) {
            ((LottieDrawable) icon).playAnimation();
        }
    }
}
