/*
 * Pairs a command with its payload object in one immutable holder; neither field is checked for
 * null.
 */
package com.evvania.endpoint.androidforwork;

public final class ProfileSyncMessage {
    public final ProfileSyncCommand command;
    public final Object payload;

    public ProfileSyncMessage(ProfileSyncCommand profileSyncCommand, Object payload) {
        this.command = profileSyncCommand;
        this.payload = payload;
    }
}
