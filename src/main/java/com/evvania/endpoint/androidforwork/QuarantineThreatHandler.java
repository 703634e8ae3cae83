/*
 * Quarantine store that keeps nothing locally: each quarantine call becomes an AddToQuarantine
 * command sent through the owner's commandSender to the other profile. Every other operation
 * reports an empty store, with contains, restore and remove returning false, list returning an
 * empty list, size returning zero and clear doing nothing.
 */
package com.evvania.endpoint.androidforwork;

import app.antivirus.QuarantineStore;
import app.detection.DetectedObject;
import app.quarantine.QuarantineItem;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class QuarantineThreatHandler implements QuarantineStore {
    public final PersonalProfileConnector owner;

    public QuarantineThreatHandler(PersonalProfileConnector owner) {
        this.owner = owner;
    }

    @Override
    public final boolean contains(DetectedObject file) {
        return false;
    }

    @Override
    public final void quarantine(DetectedObject file) {
        String fileFullPath = file.getFileFullPath();
        String virusName = file.getVirusName();
        PersonalProfileConnector personalProfileConnector = this.owner;
        // Calling getClass() throws NullPointerException if owner is null, before any command is
        // built or queued.
        personalProfileConnector.getClass();
        ProfileSyncCommand profileSyncCommand = new ProfileSyncCommand(ProfileSyncCommandType.AddToQuarantine, false);
        // The payload is a File built from the detected object's full path plus its virus name.
        FileRecord fileRecord = new FileRecord(new File(fileFullPath), virusName);
        personalProfileConnector.commandSender.sendWithData(profileSyncCommand, fileRecord);
        // quarantine returns only after awaitSent returns for this command.
        profileSyncCommand.awaitSent();
    }

    @Override
    public final List list(int count) {
        return Collections.emptyList();
    }

    @Override
    public final boolean restore(QuarantineItem quarantineItem) {
        return false;
    }

    @Override
    public final long size() {
        return 0L;
    }

    @Override
    public final boolean remove(QuarantineItem quarantineItem) {
        return false;
    }

    @Override
    public final void clear() {
    }
}
