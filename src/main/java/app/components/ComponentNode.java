package app.components;

import com.google.firebase.components.Component;

import java.util.HashSet;
import java.util.Set;

/**
 * A component in the dependency graph, with the components it depends on and those that depend
 * on it.
 */
public final class ComponentNode {
    public final Component<?> pair;
    public final Set<ComponentNode> dependsOn = new HashSet<>();
    public final Set<ComponentNode> dependents = new HashSet<>();

    public ComponentNode(Component<?> component) {
        this.pair = component;
    }
}
