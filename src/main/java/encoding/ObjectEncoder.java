package encoding;

/**
 * Marks an object that turns values into their encoded (JSON) text.
 */
public interface ObjectEncoder {
}
