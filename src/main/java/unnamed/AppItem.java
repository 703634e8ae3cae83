/*
 * One app row's data; pendingKey identifies its download for the adapter's pending check.
 */
package unnamed;

import com.evvania.endpoint.compliance.AppAction;

public final class AppItem {
    public AppAction action;
    public String appName;
    public String description;
    public String packageName;
    public String pendingKey;
}
