package cloud;

import notification2.AntivirusNotifier;

/**
 * What the cloud reputation client needs from the application: the notifier through which it
 * tells the user about changes it learns from the cloud, such as a new discovery segment.
 */
public final class CloudClient {
    public final AntivirusNotifier antivirusNotifier;

    public CloudClient(AntivirusNotifier antivirusNotifier) {
        this.antivirusNotifier = antivirusNotifier;
    }
}
