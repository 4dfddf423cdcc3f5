package app.filter.ui;

import android.view.View;
import android.widget.AdapterView;

import app.color.ColorItem;
import app.color.FilterSchedule;

import p.p1_2;
import p.z1_2;

/**
 * With kind 0 the owner must be an EditScheduleFragment, and the selected filter's endTime is
 * copied into its schedule. Any other kind expects owner to be a z1_2.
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
                final ColorItem selectedFilter = (ColorItem)parent.getItemAtPosition(position);
                FilterSchedule schedule = ((EditScheduleFragment)owner).schedule;
                schedule.filterEndTime = selectedFilter.endTime;
                break;
            }
            default: {
                // -1 is AdapterView.INVALID_POSITION, meaning there is no row to show. The list
                // may also be null, so it is checked.
                if (position != -1) {
                    p1_2 dropDownList = ((z1_2)owner).i;
                    if (dropDownList != null) {
                        dropDownList.setListSelectionHidden(false);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // Clearing the selection changes no state.
        int state = kind;
    }
}
