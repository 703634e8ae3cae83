package serialization;

/**
 * The state one marshalling pass shares between the values it writes.
 */
public final class SerializationContext {
}
