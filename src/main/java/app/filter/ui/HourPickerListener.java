package app.filter.ui;

import com.shawnlin.numberpicker.NumberPicker;

import app.color.FilterSchedule;

/**
 * Kind 0 edits hoursOff and any other kind edits hoursOn. If the new hour equals the other end's
 * hour while the minutes already match, the hour comes from nextDayIndex (bound 23) instead.
 */
public final class HourPickerListener implements NumberPicker.OnValueChangeListener
{
    public final EditScheduleFragment editor;
    public final int kind;

    public HourPickerListener(final EditScheduleFragment schedule, final int kind)
    {
        this.kind = kind;
        this.editor = schedule;
    }

    /**
     * Callback invoked when the value is changed.
     *
     * @param picker   The NumberPicker associated with this listener.
     * @param oldVal   The previous value.
     * @param newVal   The new value.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (kind) {
            case 0: {
                FilterSchedule schedule = editor.schedule;
                if (schedule.hoursOn == newVal && schedule.minutesOn == schedule.minutesOff) {
                    int hoursOff = EditScheduleFragment.nextDayIndex(editor, oldVal, newVal, 23);
                    editor.schedule.hoursOff = hoursOff;
                    // The adjusted hour is written back, so the picker shows the stored value
                    // rather than the one the user chose.
                    picker.setValue(hoursOff);
                    break;
                } else {
                    editor.schedule.hoursOff = newVal;
                    break;
                }
            }
            default: {
                FilterSchedule schedule = editor.schedule;
                if (schedule.hoursOff == newVal && schedule.minutesOn == schedule.minutesOff) {
                    // Mirrors kind 0 with start and end swapped.
                    int hoursOn = EditScheduleFragment.nextDayIndex(editor, oldVal, newVal, 23);
                    editor.schedule.hoursOn = hoursOn;
                    picker.setValue(hoursOn);
                    break;
                } else {
                    editor.schedule.hoursOn = newVal;
                    break;
                }
            }
        }
    }
}
