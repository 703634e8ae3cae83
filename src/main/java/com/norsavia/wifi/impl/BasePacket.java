/*
 * Captures the device's Wi-Fi surroundings in five flat typed arrays (byte, string, int, long,
 * boolean) that can be externalized and passed on as a single packet. The main constructor puts a
 * helper-built snapshot first, followed by up to ten other scan results. It also turns DHCP values
 * and the first IPv6 address of wlan0 into byte arrays, and fills per-network strings and signal
 * levels. Later, updateScanResultBasedWifiInfo fills in any capabilities and levels that are still
 * empty and counts each attempt in updateTriesCount. writeExternal and readExternal move the five
 * arrays in a fixed order, tagged as version 2.
 */
package com.norsavia.wifi.impl;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import text.StringHelpers;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

abstract class BasePacket implements Externalizable {
    private static final long serialVersionUID = 1L;

    static final String FAKE_DESCRIPTOR_CAPTION = " no permission ";

    public static class VersionMismatchException extends IOException {
        public VersionMismatchException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Twelve byte arrays: slots 0 to 5 hold the IPv4 address, mask, gateway, DHCP server and two
     * DNS servers (all null without DHCP info), slot 6 the IPv6 address, slot 7 its prefix length,
     * and slots 8 to 11 zeroed 16-byte arrays.
     */
    private byte[][] mByteDataFields;
    // [0] is empty, then 6 entries per network: ssid, bssid, three values derived from the sdk id, capabilities
    private String[] mStringFields;
    /**
     * The first 12 slots are packet-wide values set by subclasses; after them come three ints per
     * network, whose third holds the 0-100 signal level.
     */
    int[] mIntFields;
    long[] mLongFields;
    boolean[] mBoolFields;
    /**
     * Leaves every array null; Externalizable needs a public no-arg constructor, and readExternal
     * fills the arrays afterwards.
     */
    public BasePacket() { }

    /**
     * Not written by writeExternal or read back by readExternal, so a deserialized packet starts
     * at zero.
     */
    public transient volatile int updateTriesCount;

    synchronized public int getUpdateTriesCount() {
        return updateTriesCount;
    }

    /**
     * For each network whose capabilities slot is empty, finds the scan result with the same
     * normalized BSSID and copies its capabilities and mapped level. Returns true only if every
     * empty slot got filled; returns false for null or empty input, for an unmatched BSSID, or
     * when the matching result has empty capabilities. Networks that already have capabilities are
     * skipped.
     */
    public boolean updateScanResultBasedWifiInfo(final List<ScanResult> results) {
        if (results != null && !results.isEmpty()) {
            boolean updated = true;
            // Slot 0 is the empty string, followed by six entries per network, so a 19-entry array
            // gives numOfWifi = 3.
            final int numOfWifi = (mStringFields.length - 1) / 6;
            for (int i = 0; i < numOfWifi; ++i) {
                // sField is network i's capabilities slot and iField is the third int of its
                // triple after the 12 packet-wide ints; for i = 1 these are string 12 and int 17.
                final int sField = i * 6 + 6;
                final int iField = i * 3 + 14;
                if (mStringFields[sField].isEmpty()) {
                    final String bssid = mStringFields[i * 6 + 2];
                    boolean found = false;
                    for (final ScanResult result : results) {
                        // Uses the same normalization as the constructor, so a BSSID like
                        // AA:BB:CC:DD:EE:FF matches the stored aabbccddeeff.
                        final String _bssid = result.BSSID.replaceAll("[^\\da-fA-F]", "").toLowerCase(Locale.US);
                        if (TextUtils.equals(_bssid, bssid)) {
                            found = true;
                            if (!TextUtils.isEmpty(result.capabilities)) {
                                mStringFields[sField] = result.capabilities;
                                int level = result.level;
                                // Maps dBm to 0-100: below -100 gives 0, above -50 gives 100,
                                // otherwise (100+level)*2, so -70 gives 60.
                                level = level < -100 ? 0 : (level > -50 ? 100 : (100 + level) * 2);
                                mIntFields[iField] = level;
                            } else updated = false;
                            break;
                        }
                    }
                    if (!found)
                        updated = false;
                }
            }

            // Counted once per call with non-empty results, whatever the outcome, under the same
            // lock that getUpdateTriesCount uses.
            synchronized (this) {
                ++updateTriesCount;
            }
            return updated;
        }
        return false;
    }

    /**
     * Returns true as soon as any network's capabilities slot is empty; returns false when all are
     * filled or there are no network entries.
     */
    public boolean checkWifiCapabilitiesEmpty() {
        int numOfWifi = (mStringFields.length - 1) / 6;
        for (int i = 0; i < numOfWifi; ++i) {
            final int cap = i * 6 + 6;
            if (mStringFields[cap].isEmpty())
                return true;
        }
        return false;
    }

    /**
     * The provider must be a WifiHelper, or the casts throw ClassCastException.
     */
    public BasePacket(WifiProvider wifiProvider) {
        this(wifiProvider, ((WifiHelper)wifiProvider).getScanResults(), ((WifiHelper) wifiProvider).getConnectionInfo());
    }

    /**
     * scanResults may be null; in that case one entry with the no-permission caption replaces the
     * scan list. A non-null list is sorted in place, so the caller's list changes.
     */
    public BasePacket(WifiProvider wifiProvider, final List<ScanResult> scanResults, final WifiInfo wi) {
        final WifiHelper helper = (WifiHelper) wifiProvider;
        List<WifiSnapshot> wifiSnaps;
        if (scanResults == null) {
            wifiSnaps = null;
        } else {
            // When the connection reports the all-zero BSSID, the connected scan result is looked
            // up by SSID instead of by BSSID.
            final ScanResult connected = TextUtils.equals(WifiHelper.getBssid(wi), "00:00:00:00:00:00")
                    ? WifiHelper.findScanResultBySsid(scanResults, wi)
                    : WifiHelper.findMatchingScanResult(scanResults, wi);
            Collections.sort(scanResults, WifiHelper.SCAN_RESULT_COMPARATOR);
            wifiSnaps = new ArrayList<>(scanResults.size());
            // With 15 results and the connected one among the first ten, that one is skipped and
            // count grows to 11, so ten others are kept; with exactly 10 results only nine are
            // kept.
            int count = Math.min(scanResults.size(), 10);
            for (int i = 0; i < count; i++) {
                final ScanResult result = scanResults.get(i);
                if (result == connected) {
                    // the connected network is added separately, so take one more instead
                    if (scanResults.size() > count) {
                        count++;
                    }
                } else {
                    final WifiSnapshot snap = new WifiSnapshot();
                    snap.ssid = result.SSID;
                    snap.bssid = result.BSSID;
                    snap.capabilities = result.capabilities;
                    snap.level = result.level;
                    wifiSnaps.add(snap);
                }
            }
        }
        // Reached only when scanResults was null; the caption fills both SSID and capabilities, so
        // updateScanResultBasedWifiInfo treats this entry as already filled.
        if (wifiSnaps == null) {
            wifiSnaps = new ArrayList<>();
            final WifiSnapshot snap = new WifiSnapshot();
            snap.ssid = FAKE_DESCRIPTOR_CAPTION;
            snap.capabilities = FAKE_DESCRIPTOR_CAPTION;
            snap.bssid = "";
            wifiSnaps.add(snap);
        }
        // The helper-built snapshot becomes network 0, which is what getSsid and getBssid read.
        wifiSnaps.add(0, helper.buildSnapshot(scanResults, wi));

        mByteDataFields = new byte[12][];
        final int wifiCount = wifiSnaps.size();
        // For example, one head snapshot plus three others gives wifiCount 4, 25 strings and 24
        // ints.
        mStringFields = new String[1 + wifiCount * 6];

        mIntFields = new int[12 + 3 * wifiCount];

        mLongFields = new long[2];
        mBoolFields = new boolean[3];

        byte[] localIPv4 = null;
        byte[] subnetMask = null;
        byte[] gateway = null;
        byte[] dhcpserver = null;
        byte[] dns1 = null;
        byte[] dns2 = null;
        if (helper.wifiManager != null) {
            DhcpInfo dhcpInfo = helper.wifiManager.getDhcpInfo();
            if (dhcpInfo != null) {
                localIPv4 = WifiHelper.toLittleEndianBytes(dhcpInfo.ipAddress);
                final int netmask = dhcpInfo.netmask;
                if (netmask != 0) {
                    subnetMask = WifiHelper.toLittleEndianBytes(netmask);
                } else {
                    // build the mask from the prefix length of the interface holding the local address
                    try {
                        // Rebuilds the local address from the DHCP value to find the interface
                        // that owns it and read its prefix length.
                        final InetAddress local = InetAddress.getByAddress(WifiHelper.toLittleEndianBytes(dhcpInfo.ipAddress));
                        final NetworkInterface ni = NetworkInterface.getByInetAddress(local);
                        if (ni != null) {
                            for (InterfaceAddress IA : ni.getInterfaceAddresses()) {
                                if (IA.getAddress().equals(local)) {
                                    final short networkPrefixLength = IA.getNetworkPrefixLength();
                                    int mask = 0;
                                    // A prefix of 24 sets bits 31 down to 8, giving 0xFFFFFF00;
                                    // the bytes below are taken most significant first, giving
                                    // 255, 255, 255, 0.
                                    for (int bit = 0; bit < networkPrefixLength; bit++) {
                                        mask |= 1 << 31 - bit;
                                    }
                                    subnetMask = new byte[]{(byte) ((~0xffffff & mask) >> 24),
                                            (byte) ((0xff0000 & mask) >> 16),
                                            (byte) ((mask & 0xff00) >> 8), (byte) (mask & 0xff)};
                                    break;
                                }
                            }
                        }
                    } catch (IOException | NullPointerException e) {
                    }
                    // When no interface matched or the lookup failed, four bytes copied from
                    // ZERO_BYTES are used.
                    if (subnetMask == null) {
                        subnetMask = Arrays.copyOf(WifiHelper.ZERO_BYTES, 4);
                    }
                }
                gateway = WifiHelper.toLittleEndianBytes(dhcpInfo.gateway);
                dhcpserver = WifiHelper.toLittleEndianBytes(dhcpInfo.serverAddress);
                dns1 = WifiHelper.toLittleEndianBytes(dhcpInfo.dns1);
                dns2 = WifiHelper.toLittleEndianBytes(dhcpInfo.dns2);
            }
        }
        mByteDataFields[0] = localIPv4;
        mByteDataFields[1] = subnetMask;
        mByteDataFields[2] = gateway;
        mByteDataFields[3] = dhcpserver;
        mByteDataFields[4] = dns1;
        mByteDataFields[5] = dns2;

        byte[] prefixLength = new byte[16];
        /*1. local ipv6 for first suitable network interface*/
        byte[] localIPv6;
        InterfaceAddress ipv6Address = null;

        try {
            // Only the wlan0 interface is examined, and its first IPv6 address is taken.
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            if (ni != null) {
                for (InterfaceAddress IA : ni.getInterfaceAddresses()) {
                    if (IA.getAddress() instanceof Inet6Address) {
                        ipv6Address = IA;
                        break;
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            ipv6Address = null;
        }

        // Without an IPv6 address, both the address and the prefix length stay as 16 zero bytes.
        if (ipv6Address == null) {
            localIPv6 = new byte[16];
        } else {
            localIPv6 = ipv6Address.getAddress().getAddress();
            // The prefix length is stored in the last two of the 16 bytes, high byte first; a
            // prefix of 64 sets byte 15 to 64 and byte 14 to 0.
            prefixLength[15] = (byte) (ipv6Address.getNetworkPrefixLength() & 0xff);
            prefixLength[14] = (byte) ((ipv6Address.getNetworkPrefixLength() >> 8) & 0xff);
        }

        mByteDataFields[6] = localIPv6;
        mByteDataFields[7] = prefixLength;
        final byte[] end1 = new byte[16];
        final byte[] end2 = new byte[16];
        final byte[] end3 = new byte[16];
        final byte[] end4 = new byte[16];
        mByteDataFields[8] = end1;
        mByteDataFields[9] = end2;
        mByteDataFields[10] = end3;
        mByteDataFields[11] = end4;

        // String slot 0 is always empty, so network i occupies slots 6i+1 through 6i+6.
        mStringFields[0] = "";
        // The SDK id is reduced to lowercase hex digits before it is combined with SSIDs and
        // BSSIDs.
        final String encodedSdkId = helper.sdkId.replaceAll("[^\\da-fA-F]", "").toLowerCase(Locale.US);
        for (int i = 0; i < wifiSnaps.size(); ++i) {
            final WifiSnapshot snap = wifiSnaps.get(i);
            final int id = i * 3;
            // The first two ints of each network triple are zeroed, and the third gets the same
            // dBm-to-0-100 mapping that updateScanResultBasedWifiInfo uses.
            mIntFields[12 + id + 0] = 0;
            mIntFields[12 + id + 1] = 0;
            final int level = snap.level;
            mIntFields[12 + id + 2] = level < -100 ? 0 : (level > -50 ? 100 : (level + 100) * 2);
            // Strips one leading and one trailing double quote, so "Home" becomes Home; a null
            // SSID becomes the empty string.
            final String ssid = snap.ssid == null ? "" : snap.ssid.replaceAll("(^\")|(\"$)", "");

            final String bssid = snap.bssid.replaceAll("[^\\da-fA-F]", "").toLowerCase(Locale.US);
            final int ind = i * 6;
            mStringFields[ind + 1] = ssid;
            mStringFields[ind + 2] = bssid;
            // Slots 3 to 5 hold concat2 and concat3 of the normalized SDK id with the SSID, the
            // BSSID, or both.
            mStringFields[ind + 3] = StringHelpers.concat2(encodedSdkId, ssid);
            mStringFields[ind + 4] = StringHelpers.concat2(encodedSdkId, bssid);
            mStringFields[ind + 5] = StringHelpers.concat3(encodedSdkId, ssid, bssid);
            // An empty capabilities value here marks the network for a later
            // updateScanResultBasedWifiInfo call.
            mStringFields[ind + 6] = snap.capabilities;
        }
    }

    @Override
    public String toString() {
        // Returns only the simple class name and a newline; the field contents are not included.
        return this.getClass().getSimpleName().concat("\n");
    }

    /**
     * These getters return the arrays themselves, not copies, so changes made through them change
     * the packet.
     */
    public int[] getIntData() {return mIntFields;}
    public String[] getStringData() {return mStringFields;}
    public byte[][] getByteData() {return mByteDataFields;}
    public boolean[] getBooleanData() {return mBoolFields;}
    public long[] getLongData() {return mLongFields;}

    /**
     * Reads network 0, the helper-built snapshot that the constructor places first.
     */
    public String getSsid() {
        return mStringFields[1];
    }

    public String getBssid() {
        return mStringFields[2];
    }

    /**
     * Normalizes the argument the same way stored BSSIDs are normalized before comparing; a null
     * argument throws NullPointerException.
     */
    public boolean hasSameBssid(String bssid) {
        return getBssid().equals(
                bssid.replaceAll("[^\\da-fA-F]", "").toLowerCase(Locale.US)
        );
    }

    // Externalizable implementation
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The version comes before the arrays, and readExternal rejects any other version, so a
        // layout change must update both methods.
        out.writeInt(2); /* version */
        out.writeObject(mByteDataFields);
        out.writeObject(mStringFields);
        out.writeObject(mIntFields);
        out.writeObject(mLongFields);
        out.writeObject(mBoolFields);
    }
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        final int version = in.readInt();
        if (version != 2) {
            // Any version other than 2 throws VersionMismatchException, an IOException, before any
            // field is assigned.
            throw new VersionMismatchException(
                    StringHelpers.appendInt(version, "Failed to deserialize packet: unknown version: ")
            );
        }
        // The arrays are read back in the same order writeExternal wrote them.
        mByteDataFields = (byte[][])in.readObject();
        mStringFields = (String[])in.readObject();
        mIntFields = (int[])in.readObject();
        mLongFields = (long[])in.readObject();
        mBoolFields = (boolean[])in.readObject();
    }
}
