/*
 * Listener for download-ended events on the recommended apps screen. The event is cast first, so
 * any other event type throws ClassCastException before anything is refreshed. It then redraws the
 * fragment's adapter and hands the event to the fragment; the second constructor argument is
 * ignored.
 */
package unnamed;

import com.evvania.endpoint.compliance.ApkDownloader$DownloadEnded;
import com.evvania.endpoint.compliance.RecommendedAppsFragment;

public final class RecommendedAppsDownloadHandler implements EventListener {
    private RecommendedAppsFragment fragment;

    private RecommendedAppsDownloadHandler(RecommendedAppsFragment recommendedAppsFragment) {
        this.fragment = recommendedAppsFragment;
    }

    public RecommendedAppsDownloadHandler(RecommendedAppsFragment recommendedAppsFragment, AppUtils appsUtils) {
        this(recommendedAppsFragment);
    }

    @Override
    public final void onEvent(Event2 event) {
        ApkDownloader$DownloadEnded downloadEnded = (ApkDownloader$DownloadEnded) event;
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.onDownloadEnded(downloadEnded);
    }
}
