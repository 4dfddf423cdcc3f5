package app.filter.ui;

import com.shawnlin.numberpicker.NumberPicker;

import app.color.FilterSchedule;

/**
 * Kind 0 edits endMinute and any other kind edits startMinute. If the new minute equals the other
 * end's minute while the hours already match, the minute comes from nextDayIndex (bound 59) and is
 * written back to the picker.
 */
public final class MinutePickerListener implements g5.e_2
{
    public final EditScheduleFragment f;
    public final int kind;

    public MinutePickerListener(final EditScheduleFragment fragment, final int kind)
    {
        f = fragment;
        this.kind = kind;
    }

    @Override
    public void a(NumberPicker picker, int oldVal, int newVal) {
        switch (kind) {
            case 0: {
                FilterSchedule schedule = f.schedule;
                if (schedule.startMinute == newVal && schedule.startHour == schedule.endHour) {
                    int endMinute = EditScheduleFragment.nextDayIndex(f, oldVal, newVal, 59);
                    f.schedule.endMinute = endMinute;
                    picker.setValue(endMinute);
                    break;
                } else {
                    f.schedule.endMinute = newVal;
                    break;
                }
            }
            default: {
                FilterSchedule schedule = f.schedule;
                // Mirrors kind 0 with start and end swapped.
                if (schedule.endMinute == newVal && schedule.startHour == schedule.endHour) {
                    int startMinute = EditScheduleFragment.nextDayIndex(f, oldVal, newVal, 59);
                    f.schedule.startMinute = startMinute;
                    picker.setValue(startMinute);
                    break;
                } else {
                    f.schedule.startMinute = newVal;
                    break;
                }
            }
        }
    }
}
