package registry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered listeners, each kept under its key until it is removed.
 */
public class Registry {
    public final Map<Object, Object> entries = Collections.synchronizedMap(new HashMap<>());
}
