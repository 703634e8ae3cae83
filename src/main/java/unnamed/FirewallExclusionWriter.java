/*
 * Writes FirewallExclusionData into a mutable data transfer object under the pkg key, either
 * through the singleton DtoMapper or through a static helper. Both paths set the same field and
 * return the object they were given. No lower-casing happens here, unlike in
 * FirewallExclusionReader.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.settings.firewall.FirewallExclusionData;

public final class FirewallExclusionWriter implements DtoMapper<FirewallExclusionData> {
    private static final FirewallExclusionWriter INSTANCE = new FirewallExclusionWriter();

    @Override
    public final DataTransferObject convert(MutableDataTransferObject mutableDataTransferObject, FirewallExclusionData hashable) throws DataTransferObjectException {
        MutableDataTransferObject mutableDataTransferObject2 = mutableDataTransferObject;
        // The stored package name is passed to setString as it is.
        mutableDataTransferObject2.setString("pkg", ((FirewallExclusionData) hashable).mFirewallExclusionPackage);
        return mutableDataTransferObject2;
    }

    private FirewallExclusionWriter() {
    }

    public static FirewallExclusionWriter getInstance() {
        return INSTANCE;
    }

    /**
     * Same mapping as convert, usable without the singleton instance.
     */
    public static MutableDataTransferObject writeFirewallExclusion(MutableDataTransferObject mutableDataTransferObject, FirewallExclusionData firewallExclusionData) throws DataTransferObjectException {
        mutableDataTransferObject.setString("pkg", firewallExclusionData.mFirewallExclusionPackage);
        return mutableDataTransferObject;
    }
}
