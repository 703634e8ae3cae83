/*
 * Listener that, on any event, only asks the recommended apps fragment's adapter to redraw its
 * current data; the event itself is ignored, as is the second constructor argument.
 */
package unnamed;

import com.evvania.endpoint.compliance.RecommendedAppsFragment;

public final class RecommendedAppsRefreshHandler implements EventListener {
    private RecommendedAppsFragment fragment;

    private RecommendedAppsRefreshHandler(RecommendedAppsFragment recommendedAppsFragment) {
        this.fragment = recommendedAppsFragment;
    }

    public RecommendedAppsRefreshHandler(RecommendedAppsFragment recommendedAppsFragment, AppUtils appsUtils) {
        this(recommendedAppsFragment);
    }

    @Override
    public final void onEvent(Event2 event) {
        this.fragment.adapter.notifyDataSetChanged();
    }
}
