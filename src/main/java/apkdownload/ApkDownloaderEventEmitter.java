package apkdownload;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * Carries the events of the APK downloader (download finished or failed) to their listeners.
 */
public final class ApkDownloaderEventEmitter extends BaseKesEventRepository {
    public ApkDownloaderEventEmitter(EventBase eventExecutorProvider) {
        super(eventExecutorProvider);
    }

    public void post(Object event) {
        postEvent(event);
    }
}
