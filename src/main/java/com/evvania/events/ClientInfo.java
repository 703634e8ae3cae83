package com.evvania.events;

/**
 * Posted on the Android event repository when the app's granted permissions have changed.
 */
public final class ClientInfo implements AndroidEvent {
    public static final ClientInfo INSTANCE = new ClientInfo();

    private ClientInfo() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof ClientInfo;
    }

    @Override
    public int hashCode() {
        return ClientInfo.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "PermissionsChanged";
    }
}
