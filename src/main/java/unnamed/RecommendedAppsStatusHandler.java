/*
 * Listener that, on any event, rebuilds the recommended apps view by reading the fragment's items
 * and passing them back to its showItems; the event content and the second constructor argument
 * are unused.
 */
package unnamed;

import com.evvania.endpoint.compliance.RecommendedAppsFragment;

public final class RecommendedAppsStatusHandler implements EventListener {
    private RecommendedAppsFragment fragment;

    private RecommendedAppsStatusHandler(RecommendedAppsFragment recommendedAppsFragment) {
        this.fragment = recommendedAppsFragment;
    }

    public RecommendedAppsStatusHandler(RecommendedAppsFragment recommendedAppsFragment, AppUtils appsUtils) {
        this(recommendedAppsFragment);
    }

    @Override
    public final void onEvent(Event2 event) {
        RecommendedAppsFragment.showItems(this.fragment, RecommendedAppsFragment.getItems(this.fragment));
    }
}
