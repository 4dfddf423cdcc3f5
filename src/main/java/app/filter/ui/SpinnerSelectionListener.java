/*
 * Spinner callback that, with kind 0, writes the selected filter's staticId into the owning
 * schedule editor's schedule; other kinds ignore selections.
 */
package app.filter.ui;

import android.view.View;
import android.widget.AdapterView;

import app.color.ColorItem;
import app.color.FilterSchedule;

/**
 * With kind 0 the owner must be an EditScheduleFragment, and the selected filter's staticId is
 * copied into its schedule.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
    public final Object owner;
    public final int kind;

    public SpinnerSelectionListener(final int kind, final Object owner)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                // The spinner's adapter must hold ColorItem objects, or this cast throws.
                final ColorItem selectedFilter = (ColorItem)parent.getItemAtPosition(position);
                FilterSchedule schedule = ((EditScheduleFragment)owner).schedule;
                schedule.filterId = selectedFilter.staticId;
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // Clearing the selection changes nothing, so the schedule keeps its last filterId.
        int state = kind;
    }
}
