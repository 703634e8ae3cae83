// Stand-in for Huawei HMS analytics' report endpoint settings (not served): where one kind of report is sent.
package app.base;

public final class EndpointConfig {
    public String url;

    public EndpointConfig(String url) {
        this.url = url;
    }
}
