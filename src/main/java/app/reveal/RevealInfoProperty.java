package app.reveal;

import android.util.Property;

/** Animates the {@link RevealInfo} of a {@link CircularReveal} view. */
public final class RevealInfoProperty extends Property<CircularReveal, RevealInfo> {
    public static final Property<CircularReveal, RevealInfo> REVEAL_INFO = new RevealInfoProperty("circularReveal");

    private RevealInfoProperty(String name) {
        super(RevealInfo.class, name);
    }

    @Override
    public RevealInfo get(CircularReveal object) {
        return object.getRevealInfo();
    }

    @Override
    public void set(CircularReveal object, RevealInfo value) {
        object.setRevealInfo(value);
    }
}
