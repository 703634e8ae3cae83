package analytics;

/**
 * Sends the accessibility grant and denial events to analytics.
 */
public final class AccessibilityAnalyticsSender {
    public AccessibilityAnalyticsSender() {
    }
}
