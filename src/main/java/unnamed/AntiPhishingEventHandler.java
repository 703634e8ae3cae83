/*
 * Keeps the web filter issue in step with anti-phishing events: enabling stores null under
 * WebFilterIssue's key, disabling stores WebFilterIssue.create(false), and other event types
 * change nothing.
 */
package unnamed;

import com.evvania.antiphishing.AntiPhishingBusEvent;

final class AntiPhishingEventHandler implements EventListener<AntiPhishingBusEvent> {
    private IssueRegistry2 issueRegistry;

    AntiPhishingEventHandler(IssueRegistry2 issueRegistry) {
        this.issueRegistry = issueRegistry;
    }

    @Override
    public final void onEvent(AntiPhishingBusEvent event) {
        switch (event.eventType) {
            case AntiPhishingEnabled: {
                this.issueRegistry.putIssue(WebFilterIssue.className, null);
                break;
            }
            case AntiPhishingDisabled: {
                this.issueRegistry.putIssue(WebFilterIssue.className, WebFilterIssue.create(false));
                break;
            }
        }
    }
}
