package unnamed;

/**
 * A custom command from the administration server: its id (name), its type (value, e.g. "Block"
 * or "Mugshot") and its arguments.
 */
public final class NamedParams {
    public final String name;
    public final String value;
    public final ParamsNode params;

    public NamedParams(String name, String value, ParamsNode params) {
        this.name = name;
        this.value = value;
        this.params = params;
    }

    @Override
    public String toString() {
        return value + "(" + name + ")";
    }
}
