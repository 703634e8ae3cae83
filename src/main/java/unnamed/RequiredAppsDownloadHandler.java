/*
 * Listener for download-ended events on the required apps screen. The event is cast first, so any
 * other type throws ClassCastException before anything changes. The adapter is then told to redraw
 * and the fragment receives the event; the switch-map argument is not stored.
 */
package unnamed;

import com.evvania.endpoint.compliance.ApkDownloader$DownloadEnded;
import com.evvania.endpoint.compliance.RequiredAppsFragment;

public final class RequiredAppsDownloadHandler implements EventListener {
    private RequiredAppsFragment fragment;

    private RequiredAppsDownloadHandler(RequiredAppsFragment requiredAppsFragment) {
        this.fragment = requiredAppsFragment;
    }

    public RequiredAppsDownloadHandler(RequiredAppsFragment requiredAppsFragment, MissingAppReasonSwitchMap switchMap) {
        this(requiredAppsFragment);
    }

    @Override
    public final void onEvent(Event2 event) {
        ApkDownloader$DownloadEnded downloadEnded = (ApkDownloader$DownloadEnded) event;
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.onDownloadEnded(downloadEnded);
    }
}
