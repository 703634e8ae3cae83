package ksn.discovery;

import android.accessibilityservice.AccessibilityService;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import java.util.LinkedHashSet;
import java.util.Set;

import accessibility2.AccessibilityDispatcher;
import accessibility2.EventListener;
import app.antitheft.AdminCommand;

/**
 * A small carrier whose role its constructor picks:
 * <ul>
 * <li>{@code (Bundle)}: the install referrer details that the Play Store service returned;</li>
 * <li>{@code (owner, kind)}: a handle on its owner. Kind 6 hands accessibility events to the owning
 * dispatcher's listeners on the calling thread, kind 12 reports the failure of the owning command,
 * and kind 16 holds the owning request for the dialog that shows it;</li>
 * <li>{@link #getInstance()}: the normalizer of component lists.</li>
 * </ul>
 */
public final class ContentInfoBuilder implements EventListener {
    private static final ContentInfoBuilder INSTANCE = new ContentInfoBuilder(0);

    public final int kind;
    /** The owner; {@link #value} and {@link #service} name the same object. */
    public final Object owner;
    public final Object value;
    public final Object service;
    public final Bundle bundle;

    public ContentInfoBuilder(int kind) {
        this(null, kind);
    }

    public ContentInfoBuilder(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = owner;
        this.service = owner;
        this.bundle = null;
    }

    public ContentInfoBuilder(Bundle bundle) {
        this.kind = 0;
        this.owner = null;
        this.value = null;
        this.service = null;
        this.bundle = bundle;
    }

    public static ContentInfoBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * Normalizes a ';'-separated list of component names: names are trimmed, empty ones dropped
     * and each name kept once, in its first place. Null or blank input gives "".
     */
    public String normalize(String components) {
        if (components == null) {
            return "";
        }
        Set<String> names = new LinkedHashSet<>();
        for (String part : components.split(";")) {
            String name = part.trim();
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return String.join(";", names);
    }

    /** Ends the owning command (kind 12) with the given failure status. */
    public void reportFailure(int status) {
        ((AdminCommand) owner).reportError(status);
    }

    /** Kind 6: the event goes to the owning dispatcher's listeners before this returns. */
    @Override
    public void onAccessibilityEvent(AccessibilityService accessService, AccessibilityEvent event) {
        AccessibilityDispatcher.dispatchEvent((AccessibilityDispatcher) owner, accessService, event);
    }
}
