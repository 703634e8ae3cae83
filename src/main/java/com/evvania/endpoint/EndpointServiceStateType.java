package com.evvania.endpoint;

public enum EndpointServiceStateType {
    /**
     * Ids do not follow declaration order, so ordinal() cannot stand in for getId().
     */
    NotInitialized(false, true, 0),
    InitializedFromIniWithoutEmail(false, false, 2),
    InitializedFromIni(true, false, 1),
    InitializedFromUserInput(true, true, 3),
    /** Set up from the server address that the discovery service (HDS) returned. */
    InitializedFromHds(true, false, 4);
    
    private int mId;
    private boolean mUserDefined;
    private boolean mFullyInitialized;

    private EndpointServiceStateType(boolean fullyInitialized, boolean userDefined, int id) {
        this.mFullyInitialized = fullyInitialized;
        this.mUserDefined = userDefined;
        this.mId = id;
    }

    public final boolean isFullyInitialized() {
        return this.mFullyInitialized;
    }

    /**
     * This changes the constant itself, so every holder of it sees the new value for the rest of
     * the process.
     */
    public final void setFullyInitialized(boolean fullyInitialized) {
        this.mFullyInitialized = fullyInitialized;
    }

    public final boolean isUserDefined() {
        return this.mUserDefined;
    }

    public final int getId() {
        return this.mId;
    }

    /**
     * Linear search over the constants. An unknown id throws instead of returning null.
     */
    public static EndpointServiceStateType getById(int i) {
        for (EndpointServiceStateType endpointServiceStateType : values()) {
            if (endpointServiceStateType.mId == i) {
                return endpointServiceStateType;
            }
        }
        throw new IllegalArgumentException(i + " is not supported");
    }
}
