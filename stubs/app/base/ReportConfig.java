// Stand-in for Huawei HMS analytics' per-instance report settings (not served): the operation and maintenance endpoints.
package app.base;

public final class ReportConfig {
    public EndpointConfig operConfig;
    public EndpointConfig maintConfig;

    public ReportConfig(EndpointConfig operConfig, EndpointConfig maintConfig) {
        this.operConfig = operConfig;
        this.maintConfig = maintConfig;
    }
}
