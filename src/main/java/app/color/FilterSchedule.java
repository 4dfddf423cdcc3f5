/*
 * Plain mutable record of one on/off schedule, ordered by its start time.
 */
package app.color;

/**
 * One schedule: the filter with id filterId is switched on at hoursOn:minutesOn and off at
 * hoursOff:minutesOff on the days marked in days (seven characters, Monday first, '1' = on). The
 * natural order is by start time.
 */
public class FilterSchedule implements Comparable<FilterSchedule> {

    public int id;
    public int staticId;
    public boolean isActive;
    public int hoursOn;
    public int minutesOn;
    public int hoursOff;
    public int minutesOff;
    public String days;
    public long filterId;

    public FilterSchedule(int id, int staticId, boolean isActive, int hoursOn, int minutesOn,
            int hoursOff, int minutesOff, String days, long filterId) {
        this.id = id;
        this.staticId = staticId;
        this.isActive = isActive;
        this.hoursOn = hoursOn;
        this.minutesOn = minutesOn;
        this.hoursOff = hoursOff;
        this.minutesOff = minutesOff;
        this.days = days;
        this.filterId = filterId;
    }

    @Override
    public int compareTo(FilterSchedule other) {
        // Compares only the start as minutes after midnight, e.g. 7:30 is 450 and sorts before
        // 22:00 at 1320. Off time, days and ids are ignored, so two schedules that start together
        // compare as equal.
        return Integer.compare(hoursOn * 60 + minutesOn, other.hoursOn * 60 + other.minutesOn);
    }
}
