/*
 * Writes the four EAP-TLS keys that WpaEapTlsDataReader reads, after WifiNetworkDataWriter has
 * written the shared network fields.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.settings.wifi.WpaEapTlsNetworkData;

public final class WpaEapTlsDataWriter extends WifiNetworkDataWriter<WpaEapTlsNetworkData> {
    private static final WpaEapTlsDataWriter INSTANCE = new WpaEapTlsDataWriter();

    private WpaEapTlsDataWriter() {

    }

    public static WpaEapTlsDataWriter getWriter() {
        return INSTANCE;
    }

    @Override
    protected void writeFields(MutableDataTransferObject dto, WpaEapTlsNetworkData data) throws DataTransferObjectException {
        // No null check is made, but the reader refuses a network whose Password is missing.
        dto.setString("Password", data.getPassword());
        dto.setString("CaCertificate", data.getCaCertificateName());
        dto.setString("UserCertificate", data.getClientCertificateName());
        dto.setString("AnonymousIdentity", data.getAnonymousIdentity());
    }
}
