/*
 * Passes issue events to the issues fragment: its adapter receives the event when one exists, and
 * then the fragment's problem count is refreshed.
 */
package unnamed;

import com.evvania.issues.IssueEvent;
import com.evvania.issues.KisIssuesFragment;

public final class IssuesEventListener implements EventListener {
  private KisIssuesFragment fragment;

  private IssuesEventListener(KisIssuesFragment fragment) {
    this.fragment = fragment;
  }

  public IssuesEventListener(KisIssuesFragment fragment, IssuesBackClickListener backClickListener) {
    this(fragment);
  }

  /**
   * The cast assumes only IssueEvent instances arrive. The count refresh runs even when the
   * adapter is null.
   */
  @Override
  public final void onEvent(Event2 appEvent) {
    IssueEvent event = (IssueEvent) appEvent;
    if (KisIssuesFragment.getAdapter(this.fragment) != null) {
      KisIssuesFragment.getAdapter(this.fragment).onEvent(event);
    }
    switch (event.eventType) {
      case Added:
      case Removed:
      case Changed:
        break;
      default:
        break;
    }
    KisIssuesFragment.refreshProblemsCount(this.fragment);
  }
}
