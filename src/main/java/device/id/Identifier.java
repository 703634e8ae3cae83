package device.id;

/**
 * Value is fixed at construction. Label is mutable and starts empty.
 */
public final class Identifier {
    public final String value;
    public String label = "";

    public Identifier(String str) {
        this.value = str;
    }
}
