package app.color;

/**
 * name is always set; id and value stay null unless the constructor supplies them.
 */
public final class Attribute {
    public final String name;
    public Long id;
    public Object value;

    public Attribute(String name) {
        this.name = name;
    }

    public Attribute(Object value, String name) {
        this.name = name;
        this.value = value;
    }

    public Attribute(String name, Integer value, Long id) {
        this.name = name;
        this.value = value;
        this.id = id;
    }
}
