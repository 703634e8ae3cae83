package app.commands;

/**
 * One named value of a parameter set exchanged with the administration server.
 */
public final class ParamEntry {
    public final String name;
    public final Object value;

    public ParamEntry(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public static ParamEntry of(Object value, String name) {
        return new ParamEntry(name, value);
    }
}
