package app.filter.ui;

import com.shawnlin.numberpicker.NumberPicker;

import app.color.FilterSchedule;

/**
 * Kind 0 edits minutesOff and any other kind edits minutesOn. If the new minute equals the other
 * end's minute while the hours already match, the minute comes from nextDayIndex (bound 59) and is
 * written back to the picker.
 */
public final class MinutePickerListener implements NumberPicker.OnValueChangeListener
{
    public final EditScheduleFragment editor;
    public final int kind;

    public MinutePickerListener(final EditScheduleFragment fragment, final int kind)
    {
        editor = fragment;
        this.kind = kind;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (kind) {
            case 0: {
                FilterSchedule schedule = editor.schedule;
                if (schedule.minutesOn == newVal && schedule.hoursOn == schedule.hoursOff) {
                    int minutesOff = EditScheduleFragment.nextDayIndex(editor, oldVal, newVal, 59);
                    editor.schedule.minutesOff = minutesOff;
                    picker.setValue(minutesOff);
                    break;
                } else {
                    editor.schedule.minutesOff = newVal;
                    break;
                }
            }
            default: {
                FilterSchedule schedule = editor.schedule;
                // Mirrors kind 0 with start and end swapped.
                if (schedule.minutesOff == newVal && schedule.hoursOn == schedule.hoursOff) {
                    int minutesOn = EditScheduleFragment.nextDayIndex(editor, oldVal, newVal, 59);
                    editor.schedule.minutesOn = minutesOn;
                    picker.setValue(minutesOn);
                    break;
                } else {
                    editor.schedule.minutesOn = newVal;
                    break;
                }
            }
        }
    }
}
