package unnamed;

/**
 * Something known by a name, such as a plugin looked up by the plugin manager.
 */
public interface Named {
    String getName();
}
