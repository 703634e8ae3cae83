package registrar;

import com.google.firebase.components.ComponentContainer;

/**
 * Builds the instance of one registered component from the container of its dependencies.
 */
public interface ComponentInstanceFactory {
    Object getComponents(ComponentContainer holder);
}
