package registrar;

import accessibility2.ComponentHolder;

/**
 * Builds the instance of one registered component from the container of its dependencies.
 */
public interface ComponentRegistrar2 {
    Object getComponents(ComponentHolder holder);
}
