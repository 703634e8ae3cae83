package app.components;

import com.google.firebase.components.Qualified;

/**
 * An interface a component provides or needs, and whether it is a set (multibinding) of all the
 * components providing it.
 */
public final class ComponentKey {
    public final Qualified<?> anInterface;
    public final boolean set;

    public ComponentKey(Qualified<?> anInterface, boolean set) {
        this.anInterface = anInterface;
        this.set = set;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ComponentKey)) {
            return false;
        }
        ComponentKey key = (ComponentKey) other;
        return key.anInterface.equals(anInterface) && key.set == set;
    }

    @Override
    public int hashCode() {
        return (anInterface.hashCode() ^ 1000003) * 1000003 ^ Boolean.valueOf(set).hashCode();
    }
}
