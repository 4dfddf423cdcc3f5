/*
 * Static view helpers: a tooltip setter, a child lookup for view bindings, and the seven-day row
 * of schedule editors and cards. setupDayViews must run on a layout before bindScheduleDays, which
 * casts children 0 to 6 to TextView. When editing, taps are written back into the same
 * FilterSchedule object.
 */
package app.loader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;

import com.lannero.eyeshieldpro.R;

import java.text.DateFormatSymbols;
import java.util.Locale;

import app.color.FilterSchedule;
import app.filter.ScreenFilterHelper;

/**
 * View helpers: tooltips, and the view-binding lookup of a child view by id.
 */
public final class TooltipHelper {

    public static void setTooltip(View view, CharSequence text) {
        TooltipCompat.setTooltipText(view, text);
    }

    /**
     * ViewBindings.findChildViewById: the first view with this id among rootView's children and
     * their descendants, or null.
     */
    public static View findChildViewById(View rootView, int id) {
        // A plain View has no children to search, so the result is null.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // findViewById on a child matches the child itself as well as its descendants;
            // rootView's own id is never checked.
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Fills daysLayout with seven day views, Monday first, labelled with the locale's short day
     * names and spaced by days_divider_width. isCard makes the smaller labels of a schedule card.
     */
    public static void setupDayViews(LinearLayout daysLayout, boolean isCard) {
        Context context = daysLayout.getContext();
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        int dividerWidth = context.getResources().getDimensionPixelSize(R.dimen.days_divider_width);
        // Clearing first lets the row be rebuilt without stacking a second set of seven views.
        daysLayout.removeAllViews();
        // Trace: i = 0 reads weekdays[2], Monday; i = 5 reads weekdays[7], Saturday; i = 6 wraps
        // to 7 % 7 + 1 = 1, Sunday; index 0 is never read.
        for (int i = 0; i < 7; i++) {
            TextView dayView = new TextView(context);
            dayView.setGravity(Gravity.CENTER);
            // getShortWeekdays runs 1 (Sunday) to 7 (Saturday): Monday is 2, Sunday 1.
            dayView.setText(weekdays[(i + 1) % 7 + 1]);
            dayView.setTextSize(isCard ? 12.0f : 16.0f);
            // Width 0 with weight 1 splits the row's width equally among the seven days.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            // The margin goes only before days two to seven, so dividers sit between days and not
            // at the edges.
            if (i > 0) {
                params.setMarginStart(dividerWidth);
            }
            daysLayout.addView(dayView, params);
        }
    }

    /**
     * Marks the days of schedule.days ('1' = on, Monday first) on the day views setupDayViews
     * made. Unless isCard, tapping a day flips it in schedule.days.
     */
    public static void bindScheduleDays(final LinearLayout daysLayout, final FilterSchedule schedule, final Context context, final boolean isCard) {
        for (int i = 0; i < 7; i++) {
            TextView dayView = (TextView) daysLayout.getChildAt(i);
            // schedule.days must hold at least seven characters; any character other than '1'
            // counts as off.
            if (schedule.days.charAt(i) == '1') {
                dayView.setBackgroundColor(ScreenFilterHelper.getThemeAttributeValue(context, R.attr.colorAccent));
                dayView.setTextColor(ScreenFilterHelper.getThemeAttributeValue(context, R.attr.text_color_primary));
            } else {
                dayView.setBackgroundColor(0);
                dayView.setTextColor(ScreenFilterHelper.getThemeAttributeValue(context, R.attr.text_color_secondary));
            }
            if (!isCard) {
                final int day = i;
                // A tap flips that day's character and stores a new string on the shared schedule.
                // It then rebinds all seven views, so colours and listeners match the new days.
                dayView.setOnClickListener(v -> {
                    char[] days = schedule.days.toCharArray();
                    days[day] = days[day] == '1' ? '0' : '1';
                    schedule.days = new String(days);
                    bindScheduleDays(daysLayout, schedule, context, false);
                });
            }
        }
    }

    /**
     * Marks the schedule's days on a schedule card (its edit_schedule_days row).
     */
    public static void styleScheduleCard(View card, FilterSchedule schedule, Context context, boolean isCard) {
        LinearLayout daysLayout = card.findViewById(R.id.edit_schedule_days);
        bindScheduleDays(daysLayout, schedule, context, isCard);
    }
}
