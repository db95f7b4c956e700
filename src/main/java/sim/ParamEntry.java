package sim;

/**
 * One simulator option: its name, its default value and the text the "?" button shows.
 */
public final class ParamEntry {

    public String name;
    public String value;
    public String description;

    public ParamEntry(String name, String value, String description) {
        this.name = name;
        this.value = value;
        this.description = description;
    }
}
