package serialization;

/**
 * A value the marshaller writes as a struct into a native message.
 */
public interface StructValue {
}
