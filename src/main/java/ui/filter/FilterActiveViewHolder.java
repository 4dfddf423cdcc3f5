package ui.filter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lannero.eyeshieldpro.R;

import java.util.ArrayList;

import app.color.ColorItem;
import app.color.FilterSchedule;
import app.filter.MenuIconCache;
import app.filter.ScreenFilterHelper;
import app.loader.TooltipHelper;

/**
 * Filter card view holder with an animation preview view
 *
 */
public final class FilterActiveViewHolder extends FilterViewHolder {

    public final LottieAnimationView animationView;
    public final ImageView scheduleIcon;
    public final ImageView proRibbon;
    public final ImageButton deleteButton;
    public final ImageButton editButton;
    public final ImageButton addScheduleButton;
    public final MenuIconCache animationLoader;
    /**
     * Stores whether the long click event is active
     */
    public boolean isLongPressEnabled = true;
    /**
     * Handler for long press click event
     */
    public final Handler handler = new Handler();

    public FilterActiveViewHolder(final View cardView,
                                  final Bitmap backgroundBitmap,
                                  final MenuIconCache iconCache) {
        super(cardView, backgroundBitmap);
        this.animationLoader = iconCache;
        animationView = cardView.findViewById(R.id.card_animation);
        // Action types: 3 is the card tap (play or pause), 2 is edit, 1 is delete and 0 is add
        // schedule.
        filterView.setOnClickListener(new FilterClickListener(this, 3));
        editButton = cardView.findViewById(R.id.button_edit);
        editButton.setOnClickListener(new FilterClickListener(this, 2));
        // These touch listeners share this holder's handler, so touching any of the three buttons
        // resets the same timer.
        editButton.setOnTouchListener(new FilterTouchListener(0, this));
        TooltipHelper.setTooltip(editButton, cardView.getResources().getString(R.string.tooltip_edit));
        deleteButton = cardView.findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(new FilterClickListener(this, 1));
        deleteButton.setOnTouchListener(new FilterTouchListener(0, this));
        TooltipHelper.setTooltip(deleteButton, cardView.getResources().getString(R.string.tooltip_delete));
        addScheduleButton = cardView.findViewById(R.id.button_add_schedule);
        addScheduleButton.setOnClickListener(new FilterClickListener(this, 0));
        TooltipHelper.setTooltip(addScheduleButton, cardView.getResources().getString(R.string.tooltip_add_schedule));
        addScheduleButton.setOnTouchListener(new FilterTouchListener(0, this));
        scheduleIcon = cardView.findViewById(R.id.filter_schedule_set_icon);
        proRibbon = cardView.findViewById(R.id.filter_pro_ribbon);

        // This reads the width set by the superclass constructor, so super must run first.
        final int cardWidth = cardView.getLayoutParams().width;
        // Example: width 524 gives round(196.5) = 197 by round(258.856) = 259.
        animationView.getLayoutParams().width = Math.round(0.375f * cardWidth);
        animationView.getLayoutParams().height = Math.round(0.494f * cardWidth);

        // These new params replace the ones just set on animationView, using the same size.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(0.375f * cardWidth), Math.round(0.494f * cardWidth));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The margins are truncated, not rounded. Example: width 524 gives a left margin of
        // 163.75, truncated to 163.
        params.setMargins((int) (cardView.getLayoutParams().width * 0.3125), 0, 0, (int) (cardView.getLayoutParams().height * 0.253));
        animationView.setLayoutParams(params);

    }

    @Override
    public final void bind(final ColorItem filter) {
        // super.bind stores the filter first; isActive below depends on it.
        super.bind(filter);

        // raise only the active card
        if (isActive()) {
            // 6 dp converted to pixels. Example: density 3 gives 18 px.
            filterCardView.setTranslationZ(6f * a.getResources().getDisplayMetrics().density);
        } else {
            filterCardView.setTranslationZ(0);
        }

        // the PRO "ribbon" is never shown
        proRibbon.setVisibility(View.GONE);

        // change the alpha of showActions buttons
        updateButtonAlphas();

        final long filterId = filter.staticId;
        // Schedules are matched to the filter by staticId equal to filterId. Disabled schedules
        // never show the icon, and any enabled match leaves it visible.
        final ArrayList<FilterSchedule> schedules = preferences.loadSchedules();
        // assume this filter doesn't have a schedule attached
        scheduleIcon.setVisibility(View.GONE);
        // check whether filter is related to an enabled schedule
        for (final FilterSchedule schedule : schedules) {
            if (!schedule.isActive) {
                continue;
            }
            if (filterId == schedule.filterId) {
                scheduleIcon.setVisibility(View.VISIBLE);
            }
        }
        // check whether the filter is currently active
        if (isActive()) {
            // Only a filter that was just selected calls playAnimation() after loading. The selected flag is
            // consumed only while the filter is active.
            if (filter.selected) {
                // load play animation
                animationLoader.loadAnimation(animationView, "card_play.json");
                animationView.playAnimation();
                // reset selected value
                filter.selected = false;
            } else {
                // load pause animation
                animationLoader.loadAnimation(animationView, "card_pause.json");
            }
        } else {
            // The pressed flag is cleared on every inactive bind, whether or not it was set.
            if (filter.pressed) {
                // load pause animation
                animationLoader.loadAnimation(animationView, "card_pause.json");
                animationView.playAnimation();
            } else {
                // load play animation
                animationLoader.loadAnimation(animationView, "card_play.json");
            }
            // reset pressed value
            filter.pressed = false;
        }
    }

    @Override
    public final void showActions() {
        addScheduleButton.setVisibility(View.VISIBLE);
        a.findViewById(R.id.filter_spacing_1).setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        a.findViewById(R.id.filter_spacing_2).setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Whether the app is active and the filter of this ViewHolder is the current filter.
     */
    public final boolean isActive() {
        // False when the app is inactive, the filter is null, or there is no current filter.
        // Filters are compared by staticId.
        if (preferences.isAppActive() && filter != null) {
            final ColorItem currentFilter = (ColorItem) filterManager.currentFilter;
            return currentFilter != null && filter.staticId == currentFilter.staticId;
        }
        return false;
    }

    /**
     * Updates the button alpha values.
     */
    public final void updateButtonAlphas() {
        // All three buttons get the same alpha. FilterClickListener compares a button's alpha
        // against this value.
        editButton.setAlpha(ScreenFilterHelper.getIconAlpha(a.getContext()));
        addScheduleButton.setAlpha(ScreenFilterHelper.getIconAlpha(a.getContext()));
        deleteButton.setAlpha(ScreenFilterHelper.getIconAlpha(a.getContext()));
    }
}
