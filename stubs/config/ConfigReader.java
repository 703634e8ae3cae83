// Stand-in for Huawei AGConnect's configuration reader (agconnect-core, not served): the values of the app's AGConnect configuration, by path.
package config;

public interface ConfigReader {
    /** The value at the path, such as "/client/app_id", or the default when there is none. */
    String getString(String path, String defaultValue);
}
