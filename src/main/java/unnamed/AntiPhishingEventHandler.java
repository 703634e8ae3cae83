/*
 * Sets the web filter issue in the shared IssueRegistry2 from anti-phishing events: enabling
 * stores null under its class name, and disabling stores WebFilterIssue.create(false). Other event
 * types change nothing.
 */
package unnamed;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;
import com.evvania.antiphishing.AntiPhishingBusEvent;
import com.evvania.antiphishing.AntiPhishingBusEventType;

final class AntiPhishingEventHandler implements EventListener<AntiPhishingBusEvent> {
    private IssueRegistry2 issueRegistry;

    AntiPhishingEventHandler(IssueRegistry2 issueRegistry) {
        this.issueRegistry = issueRegistry;
    }

    @Override
    public final void onEvent(AntiPhishingBusEvent event) {
        AbstractTypedAppEvent antiPhishingBusEvent = (AntiPhishingBusEvent)event;
        switch ((AntiPhishingBusEventType)antiPhishingBusEvent.eventType) {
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
