package com.evvania.libadminkit.settings.wifi;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;

/**
 * Writes one Wi-Fi network for the administration server: the keys every network has (SSID,
 * security type, and the proxy when one is set), then the keys of its security type. The key
 * names are the ones {@link WifiNetworkDataDeserializer} and {@link NetworkDataReader} read. This
 * class writes the WPA3 types: kind 6 WPA3-Enterprise 192-bit, 7 WPA3-Enterprise, 8 WPA3-Personal;
 * {@link NetworkDataWriter} writes the older types.
 */
public class WifiNetworkDtoWriter {
    public final int kind;

    public WifiNetworkDtoWriter(int kind) {
        this.kind = kind;
    }

    public final DataTransferObject write(MutableDataTransferObject dto, WifiNetworkData data)
            throws DataTransferObjectException {
        dto.setString("SSID", data.getSsid());
        dto.setString(WifiNetworkData.SECURITY_TYPE, data.getSecurityType().getName());
        // The "Proxy" key is written only when a proxy is set.
        if (!data.getProxyData().isEmpty()) {
            dto.setObject("Proxy", WifiNetworkProxyData.getWriter().serialize(dto.newObject(), data.getProxyData()));
        }
        writeFields(dto, data);
        return dto;
    }

    /** Writes the keys of the network's security type; a mismatched data class throws ClassCastException. */
    public void writeFields(MutableDataTransferObject writer, WifiNetworkData data) throws DataTransferObjectException {
        switch (kind) {
            case 6: {
                Wpa3Enterprise192bitNetworkData network = (Wpa3Enterprise192bitNetworkData) data;
                writer.setString("CaCertificateName", network.getCaCertificateName());
                writer.setString("CaCertificate", network.getOldCaCertificateName());
                writer.setString("UserCertificate", network.getClientCertificateName());
                writer.setString("Identity", network.getIdentity());
                writer.setString("Domain", network.getDomain());
                break;
            }
            case 7: {
                Wpa3EnterpriseNetworkData network = (Wpa3EnterpriseNetworkData) data;
                writer.setString(WifiNetworkData.EAP_METHOD, network.getEapMethod() != null ? network.getEapMethod().getName() : null);
                writer.setString("Identity", network.getIdentity());
                writer.setString(WifiNetworkData.PASSWORD, network.getPassword());
                writer.setString("CaCertificateName", network.getCaCertificateName());
                writer.setString("CaCertificate", network.getOldCaCertificateName());
                writer.setString("UserCertificate", network.getClientCertificateName());
                writer.setString("AnonymousIdentity", network.getAnonymousIdentity());
                writer.setString("TwoFactorType", network.getTwoFactorType() != null ? network.getTwoFactorType().name() : null);
                writer.setString("Domain", network.getDomain());
                break;
            }
            default:
                writer.setString(WifiNetworkData.PASSWORD, ((Wpa3PskNetworkData) data).getPreSharedKey());
                break;
        }
    }
}
