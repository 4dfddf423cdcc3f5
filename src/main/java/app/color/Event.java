/*
 * Named event with an optional value and id.
 */
package app.color;

/**
 * name is always set; id and value stay null unless the constructor supplies them.
 */
public final class Event {
    public final String name;
    public Long id;
    public Object value;

    public Event(String name) {
        this.name = name;
    }

    public Event(Object value, String name) {
        this.name = name;
        this.value = value;
    }

    /**
     * The Integer is stored in the Object field, so readers cast value back to Integer.
     */
    public Event(String name, Integer value, Long id) {
        this.name = name;
        this.value = value;
        this.id = id;
    }
}
