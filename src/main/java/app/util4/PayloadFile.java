package app.util4;

/**
 * A file attached to a crash report: its name and contents.
 */
public final class PayloadFile {
    public final String filename;
    public final byte[] contents;

    public PayloadFile(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }
}
