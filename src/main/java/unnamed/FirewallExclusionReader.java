/*
 * Singleton reader that builds FirewallExclusionData from the pkg string of a data transfer
 * object. FirewallExclusionWriter writes the same key back.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.evvania.libadminkit.settings.firewall.FirewallExclusionData;

public final class FirewallExclusionReader implements DtoReader {
    private static final FirewallExclusionReader INSTANCE = new FirewallExclusionReader();

    public static DtoReader getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object read(DataTransferObject dataTransferObject) throws DataTransferObjectException {
        DataTransferObject dataTransferObject2 = dataTransferObject;
        FirewallExclusionData firewallExclusionData = new FirewallExclusionData(null);
        String string = dataTransferObject2.getString("pkg");
        // A missing pkg becomes an empty string. The name is lower-cased with the default locale,
        // so a round trip through the writer may not keep the original casing.
        if (string == null) {
            string = "";
        }
        firewallExclusionData.mFirewallExclusionPackage = string.toLowerCase();
        return firewallExclusionData;
    }

    private FirewallExclusionReader() {
    }
}
