package unnamed;

import android.util.Base64;

import app.antitheft.AdminCommand;
import app.antitheft.mugshot.MugshotCommand;
import app.command.CommandContext;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The remote Mugshot command: takes a series of photos with the front camera, one after another,
 * and sends each as a {@link PhotoCommand} numbered from 1. A photo that can't be taken within
 * {@link #PHOTO_TIMEOUT_MS} ends the series with result 5.
 */
public final class PhotoCaptureCommand extends PhotoCommandBase {
    static final long PHOTO_TIMEOUT_MS = 60000L;
    private static final int RESULT_FAILED = 5;

    private static final AtomicBoolean capturing = new AtomicBoolean();

    private final int photoCount;

    public PhotoCaptureCommand(CommandContext context, int photoCount) {
        super(AntiThiefCommandType.GetPhotoFromDevice, context);
        this.photoCount = photoCount;
    }

    @Override
    public boolean canRun() {
        // Anti-theft setting 16 is the Mugshot command switch.
        return (Boolean) ((AntiTheftSettings) Settings2.instance.getSection(2)).getValue(16);
    }

    @Override
    protected AtomicBoolean isRunning() {
        return capturing;
    }

    @Override
    protected void onFailure() {
    }

    @Override
    protected boolean isSerialized() {
        return true;
    }

    @Override
    protected void onStart() {
        for (int index = 1; index <= photoCount; index++) {
            String photo = takePhoto();
            try {
                if (photo == null) {
                    sender.send(resultFactory.create(RESULT_FAILED));
                    return;
                }
                sender.send(new PhotoCommand(getResult().getName(), photo, index));
            } catch (Exception e) {
                KMSLog.logException(e);
                return;
            }
        }
    }

    /** Takes one photo; returns the JPEG as base64 text, or null when none was taken. */
    private String takePhoto() {
        MugshotCommand mugshot = new MugshotCommand(null);
        mugshot.appContext = KMSApplication.appContext;
        mugshot.start();
        long deadline = System.currentTimeMillis() + PHOTO_TIMEOUT_MS;
        try {
            while (!mugshot.isFinished() && System.currentTimeMillis() < deadline) {
                Thread.sleep(200L);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!mugshot.isFinished()) {
            mugshot.cancel();
            return null;
        }
        File photo = mugshot.photo;
        if (mugshot.getState() != AdminCommand.STATE_SUCCESS || photo == null) {
            return null;
        }
        try {
            byte[] jpeg = Files.readAllBytes(photo.toPath());
            return Base64.encodeToString(jpeg, Base64.NO_WRAP);
        } catch (IOException e) {
            KMSLog.logException(e);
            return null;
        } finally {
            if (!photo.delete()) {
                photo.deleteOnExit();
            }
        }
    }
}
