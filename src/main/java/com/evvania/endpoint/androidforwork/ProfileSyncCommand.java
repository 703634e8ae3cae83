/*
 * Identifies one cross-profile command by its type and a numeric uid, and these two values alone
 * decide equality and hashing. A command is either built locally, with uid 0 or a fresh value from
 * a process-wide counter, or parsed from a two-line text header holding the type name and then the
 * uid. Each command carries a condition variable that a sender can block on for up to 60 seconds.
 */
package com.evvania.endpoint.androidforwork;

import android.os.ConditionVariable;

import app.log.AppLog;
import app.logging.Logger2;
import app.strings.StringUtils2;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.ProfileSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class ProfileSyncCommand {
    /**
     * Shared by all instances and advanced only for unique commands, so the first unique command
     * gets uid 1.
     */
    public static final AtomicLong commandCounter = new AtomicLong();
    /**
     * awaitSent blocks on this until it is opened or the timeout passes.
     */
    public final ConditionVariable sent;
    public final ProfileSyncCommandType type;
    public final long uid;
    public final ProfileSession profileSession;
    public static final long WAIT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);

    public ProfileSyncCommand(ProfileSyncCommandType profileSyncCommandType, long uid, ProfileSession profileSession) {
        this.sent = new ConditionVariable();
        this.type = profileSyncCommandType;
        this.uid = uid;
        this.profileSession = profileSession;
    }

    /**
     * Returns null for an empty or missing first line and on IOException. An unknown type name
     * makes valueOf throw IllegalArgumentException, and a missing or non-numeric uid line makes
     * parseLong throw NumberFormatException; neither is caught here. For example, the lines
     * "PutSettings" and "0" that writeSettings emits yield a PutSettings command with uid 0.
     */
    public static ProfileSyncCommand read(BufferedReader bufferedReader) {
        ProfileSyncCommandType profileSyncCommandType;
        long uid;
        try {
            String line = bufferedReader.readLine();
            if (StringUtils2.isEmpty(line)) {
                return null;
            }
            profileSyncCommandType = ProfileSyncCommandType.valueOf(line);
            uid = Long.parseLong(bufferedReader.readLine());
        } catch (IOException e) {
            return null;
        }
        return new ProfileSyncCommand(profileSyncCommandType, uid, (ProfileSession) KisMainIntents.appComponent.profileSessionProvider.get());
    }

    /**
     * Prepares the session before blocking. A timeout only logs a warning, and the caller carries
     * on as if the command had been sent.
     */
    public final void awaitSent() {
        this.profileSession.prepare();
        if (this.sent.block(WAIT_TIMEOUT_MILLIS)) {
            return;
        }
        String message = "Failed to wait until command is sent to other profile: ".concat(String.valueOf(this.type));
        String tag = Logger2.makeTag("y");
        for (app.log.LogSink appLog : Logger2.getInstance().loggers) {
            appLog.warn(tag, message, null);
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ProfileSyncCommand profileSyncCommand = (ProfileSyncCommand) obj;
        // The session is not compared, so all non-unique commands of one type are equal to each
        // other.
        return this.uid == profileSyncCommand.uid && this.type == profileSyncCommand.type;
    }

    public final int hashCode() {
        int hashCode = this.type.hashCode() * 31;
        long uid = this.uid;
        // Folds the uid the same way Long.hashCode does and adds it to 31 times the type's hash.
        return (int) (hashCode + (uid ^ (uid >>> 32)));
    }

    public final String toString() {
        return "ProfileSyncCommand{mType=" + this.type + ", mUid=" + this.uid + '}';
    }

    /**
     * A unique command takes the next counter value, so it stays unequal to others of its type. A
     * non-unique command uses 0. This constructor and read both fetch the session from the app
     * component.
     */
    public ProfileSyncCommand(ProfileSyncCommandType profileSyncCommandType, boolean unique) {
        this.sent = new ConditionVariable();
        this.type = profileSyncCommandType;
        this.uid = unique ? commandCounter.incrementAndGet() : 0L;
        this.profileSession = (ProfileSession) KisMainIntents.appComponent.profileSessionProvider.get();
    }
}
