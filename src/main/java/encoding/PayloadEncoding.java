package encoding;

/**
 * The name of the encoding an event payload is written in, for example "proto" or "json".
 */
public final class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        if (name == null) {
            throw new NullPointerException("encoding name is null");
        }
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PayloadEncoding && this.name.equals(((PayloadEncoding) obj).name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
