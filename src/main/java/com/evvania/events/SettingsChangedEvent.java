package com.evvania.events;

/**
 * The application settings changed.
 */
public final class SettingsChangedEvent implements EventFilter {
    public static final SettingsChangedEvent INSTANCE = new SettingsChangedEvent();

    private SettingsChangedEvent() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof SettingsChangedEvent;
    }

    @Override
    public int hashCode() {
        return SettingsChangedEvent.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "SettingsChanged";
    }
}
