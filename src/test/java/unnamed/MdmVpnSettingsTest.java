package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvania.libadminkit.settings.vpn.ContainerVpnData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MdmVpnSettingsTest {

    /** Container VPN settings from the server are kept even when no VPN plugin is loaded. */
    @Test
    public void containerVpnIsStoredWithoutVpnPlugin() {
        MdmVpnSettings vpnSettings = (MdmVpnSettings) Settings2.instance.getSection(25);
        ContainerVpnData data = new ContainerVpnData();
        data.profileName = "Office";
        data.serverHost = "vpn.example.com";

        assertTrue(vpnSettings.setContainerVpnIfChanged(data));
        assertEquals(data, vpnSettings.getContainerVpn());
    }
}
