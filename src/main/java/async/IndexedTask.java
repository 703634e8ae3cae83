package async;

import com.evvania.endpoint.androidforwork.ProfileSyncConnection;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.OutputStream;

import notifications.ImageDownload;

/**
 * A background job whose work the kind selects:
 * <ul>
 * <li>5: downloads a notification image and completes the task source with the image, or with
 * the failure;</li>
 * <li>17: writes the commands queued for the other profile to the connection's output until the
 * connection ends.</li>
 * </ul>
 */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public IndexedTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (this.kind) {
            case 5: {
                TaskCompletionSource<Object> source = (TaskCompletionSource<Object>) this.argument;
                try {
                    source.setResult(((ImageDownload) this.target).blockingDownload());
                } catch (Exception e) {
                    source.setException(e);
                }
                break;
            }
            case 17:
                ((ProfileSyncConnection) this.target).logger.writeTo((OutputStream) this.argument);
                break;
            default:
                throw new IllegalStateException("Unknown task kind " + this.kind);
        }
    }
}
