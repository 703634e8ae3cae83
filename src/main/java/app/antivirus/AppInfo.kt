/*
 * Holds an app name and id; kind 1 accepts a null appName, while any other kind throws
 * NullPointerException when appName is null.
 */
package app.antivirus

public class AppInfo(kind: Int, appName: String?, appId: String?) {
    public val appName: String?
    public val appId: String?

    init {
        when (kind) {
            1 -> {
                this.appName = appName
                this.appId = appId
            }
            else -> {
                // Every other kind requires an app name
                this.appName = appName!!
                this.appId = appId
            }
        }
    }
}
