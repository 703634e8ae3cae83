package versions;

/**
 * A handler that reads a value out of the context it is given; it declares no method of its own,
 * the value comes through the function the handler also implements.
 */
public interface ContextValueExtractor {
}
