package app.color;

/**
 * One schedule: the filter with id filterId is switched on at startHour:startMinute and off at
 * endHour:endMinute on the days marked in days (seven characters, Monday first, '1' = on). The
 * natural order is by start time.
 */
public class FilterSchedule implements Comparable<FilterSchedule> {

    public int id;
    public int staticId;
    public boolean enabled;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public String days;
    public long filterId;

    public FilterSchedule(int id, int staticId, boolean enabled, int startHour, int startMinute,
            int endHour, int endMinute, String days, long filterId) {
        this.id = id;
        this.staticId = staticId;
        this.enabled = enabled;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.days = days;
        this.filterId = filterId;
    }

    @Override
    public int compareTo(FilterSchedule other) {
        return Integer.compare(startHour * 60 + startMinute, other.startHour * 60 + other.startMinute);
    }
}
