/*
 * Turns Android system events from the app event bus into issue registry updates. Enabling device
 * admin stores null for the device admin issue. Disabling it stores a fresh copy only when the
 * registry settings report availability. Either GPS event stores a new GpsInactiveIssue copy. When
 * the KMS daemon connects, a new active store replaces the null one and receives every issue
 * gathered so far in the default store.
 */
package unnamed;

import com.evvania.AndroidEvent;

import java.util.Collections;

final class AndroidEventHandler implements EventListener<AndroidEvent> {
    private IssueRegistry2 issueRegistry;

    AndroidEventHandler(IssueRegistry2 issueRegistry) {
        this.issueRegistry = issueRegistry;
    }

    @Override
    public final void onEvent(AndroidEvent event) {
        AtCommandSettings atCommandSettings = AppContext.getRegistry();
        // There is no default branch, so any other event type leaves the registry untouched.
        switch (event.eventType) {
            case DeviceAdminEnabled: {
                this.issueRegistry.putIssue(DeviceAdminInactiveIssue.CLASS_NAME, null);
                break;
            }
            case DeviceAdminDisabled: {
                this.issueRegistry.putIssue(DeviceAdminInactiveIssue.CLASS_NAME, atCommandSettings.isAvailable() ? DeviceAdminInactiveIssue.copy() : null);
                break;
            }
            case GpsEnabled:
            case GpsDisabled: {
                this.issueRegistry.putIssue(GpsInactiveIssue.CLASS_NAME, GpsInactiveIssue.copy());
                break;
            }
            case KmsDaemonConnected: {
                // Move the issues collected before the daemon connected into the new store.
                this.issueRegistry.issueStore = new IssueRegistry();
                IssueRegistry2 registry = this.issueRegistry;
                // This check always passes here because the store was assigned on the line above.
                if (registry.issueStore != null) {
                    IssueRegistry defaultIssueStore = registry.defaultIssueStore;
                    if (defaultIssueStore.issues == null) {
                        // The default store fills its issue list lazily, the same way
                        // IssueRegistry2.getIssues does.
                        defaultIssueStore.issues = IssueRegistry.createDefaultIssues();
                    }
                    for (Issue issue : Collections.unmodifiableList(defaultIssueStore.issues)) {
                        // withIssue returns a registry that is reassigned on each pass, so the
                        // store ends up with every copied issue.
                        registry.issueStore = registry.issueStore.withIssue(issue.getIssueId(), issue);
                    }
                }
                break;
            }
        }
    }
}
