// Stand-in for the Huawei HMS analytics SDK's collection config (not served by any registry):
// holds the URL events are sent to.
package app.analytics;

public final class CollectConfig {
    public String collectUrl;
}
