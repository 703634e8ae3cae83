package com.dorrarex.kts.antitheft;

/** Anti-theft settings or availability changed; the anti-theft issues are checked again. */
public final class AntiTheftStateChanged implements AntiTheftMessage {
    public static final AntiTheftStateChanged INSTANCE = new AntiTheftStateChanged();

    private AntiTheftStateChanged() {
    }
}
