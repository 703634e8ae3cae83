package app.util4;

/**
 * A binary image loaded in the crashed process: where it lies, its size, name and UUID.
 */
public final class BinaryImageEntry {
    public final Long baseAddress;
    public final Long size;
    public final String name;
    public final String uuid;

    public BinaryImageEntry(Long baseAddress, Long size, String name, String uuid) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }
}
