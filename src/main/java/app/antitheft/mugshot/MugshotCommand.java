package app.antitheft.mugshot;

import android.content.Context;
import android.content.Intent;

import app.antitheft.AntiTheftCommand;
import app.antitheft.AntiTheftEvent;
import app.commands.ParamEntry;
import app.commands.ParamParams;

import codec.BinaryValue;

import com.dorrarex.kts.antitheft.AntiThiefCommandListener;
import com.dorrarex.kts.antitheft.photo.CameraPreview;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.KisMainIntents;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Takes a photo with the front camera: opens the invisible camera screen and finishes when the
 * camera surface has saved the photo, or failed. Only one photo is taken at a time.
 */
public final class MugshotCommand extends AntiTheftCommand {
    public static final AtomicBoolean inProgress = new AtomicBoolean();
    private static volatile MugshotCommand current;

    public File photo;

    public MugshotCommand(AntiThiefCommandListener listener) {
        super(AntiThiefCommandType.GetPhotoFromDevice, listener);
        this.appContext = KisMainIntents.appComponent.contextModule.context;
    }

    @Override
    public AtomicBoolean getInProgress() {
        return inProgress;
    }

    @Override
    public void execute() {
        Context launchContext = context != null ? context : appContext;
        if (launchContext == null) {
            finishWithStatus(STATE_FAILED);
            return;
        }
        current = this;
        Intent intent = new Intent(launchContext, CameraPreview.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        launchContext.startActivity(intent);
    }

    static void onPhotoSaved(File photo) {
        MugshotCommand command = current;
        current = null;
        if (command != null) {
            command.photo = photo;
            if (command.dispatcher != null) {
                command.dispatcher.handleCommand(new Photo((String) command.permissionHelper.third, photo));
            }
            command.reportSuccess();
        }
    }

    static void onPhotoFailed() {
        MugshotCommand command = current;
        current = null;
        if (command != null) {
            command.reportError(6 /* camera error */);
        }
    }

    /** The photo taken for a custom command: its result, sent as a JPEG image. */
    static final class Photo extends AntiTheftEvent {
        private final File file;

        Photo(String commandId, File file) {
            super(AntiThiefCommandType.GetPhotoFromDevice, commandId);
            this.file = file;
        }

        @Override
        public ParamParams getData() {
            ParamParams data = new ParamParams();
            data.addNode(new ParamEntry("ImageFormat", "JPEG"));
            try {
                data.addNode(new ParamEntry("Image", new BinaryValue(Files.readAllBytes(file.toPath()))));
            } catch (IOException e) {
                // the photo is gone: the status goes without it
            }
            return data;
        }
    }
}
