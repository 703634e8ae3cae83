package wifi;

import com.evvania.wifi.proxy.ProxySettings;

/**
 * The settings of one Wi-Fi network as the device is told to configure it: its name, whether it
 * is hidden, whether it gets the highest priority, and its proxy (null for none).
 */
public interface WifiContext {
    String getSsid();

    boolean isHidden();

    boolean isPriority();

    ProxySettings getProxySettings();
}
