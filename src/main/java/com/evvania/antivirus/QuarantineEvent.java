package com.evvania.antivirus;

/** Changes of the quarantine, as they are posted to its listeners. */
public interface QuarantineEvent {

    /** What happened to the quarantine. */
    enum ActionType {
        /** An object was put into quarantine. */
        Push,
        /** An object was restored to its place. */
        Restore,
        /** An object was deleted from quarantine. */
        Destroy,
        /** The quarantine was emptied. */
        ClearAll
    }
}
