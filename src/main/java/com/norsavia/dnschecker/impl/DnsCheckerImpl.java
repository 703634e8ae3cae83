/*
 * Bridges the public DNS checker to native code through an int handle. The constructor obtains the
 * handle from init using the ServiceLocator's native pointer, the native checkURL uses it, and
 * finalize releases it. Host resolution merges InetAddress lookups with a native IPv6 lookup into
 * one deduplicated list. The URL check sends the raw address bytes to native code and shapes the
 * returned IPs by verdict. The String-based checkURL works purely locally, comparing resolved
 * addresses with a caller-supplied trusted list.
 */
package com.norsavia.dnschecker.impl;

import com.dorrarex.components.utils.net.NetworkFileUtils;
import com.norsavia.dnschecker.DnsCheckResult;
import com.norsavia.dnschecker.DnsCheckVerdict;
import com.norsavia.license.SdkLicenseViolationException;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DnsCheckerImpl {
    private static final String LOG_TAG = DnsCheckerImpl.class.getSimpleName();

    /**
     * Holds the handle returned by init. Every native checkURL call uses it, and it is set to 0
     * after release in finalize.
     */
    private int mNativePtr;

    private native int init(int ksnClientPtr);

    private native DnsCheckNativeResult checkURL(int nativePtr, String host, byte[] byteIps[])
            throws IOException;

    private native void release(int nativePtr);

    private static native String[] getIpV6Addresses(String host);

    public boolean checkHost(String urlHost, InetAddress inetAddress, Collection<String> trustedIpList) {

        String address = inetAddress.getHostAddress();
        // Compares textual forms, so entries in the trusted list must be written the way
        // getHostAddress formats addresses.
        return trustedIpList.contains(address);
    }

    public DnsCheckerImpl() throws SdkLicenseViolationException {

        ServiceLocator sl = ServiceLocator.getInstance();
        // Construction is declared to throw SdkLicenseViolationException. The native state is
        // created from the locator's pointer.
        mNativePtr = init(sl.getNativePointer());
    }

    public static List<InetAddress> getAddressesForHost(String host)
            throws UnknownHostException {

        // The HashSet drops an address that both lookups return. As a result, the order of the
        // returned list is unspecified.
        Set<InetAddress> addresses = new HashSet<>();
        addresses.addAll(Arrays.asList(InetAddress.getAllByName(host)));

        String[] ipV6RawArray = getIpV6Addresses(host);
        for (String rawIp : ipV6RawArray) {
            // A literal address is parsed without a name lookup. An unparseable string throws
            // UnknownHostException.
            addresses.add(InetAddress.getByName(rawIp));
        }

        return new ArrayList<>(addresses);
    }

    /*
    * Checks all ip address of url and returns trusted ip address list or verdict, if checking
    * was failed
    */
    public DnsCheckResult checkURL(URL url, List<InetAddress> addresses)
            throws MalformedURLException, UnknownHostException {

        DnsCheckNativeResult nativeResult;
        // Holds one raw address per entry: 4 bytes for IPv4, 16 for IPv6. The array keeps the same
        // order as the addresses list.
        byte[][] byteIps = new byte[addresses.size()][];
        for (int i = 0; i < addresses.size(); i++) {
            byteIps[i] = addresses.get(i).getAddress();
        }

        try {
            nativeResult = checkURL(mNativePtr, url.getHost(), byteIps);
        }
        catch (IOException e) {
            // A native IOException is reported as a CloudUnreachable verdict with no IPs, so the
            // caller gets a result instead of an exception.
            return new DnsCheckResult(DnsCheckVerdict.CloudUnreachable, Collections.<String>emptyList());
        }

        DnsCheckResult checkResult;
        DnsCheckVerdict nativeVerdict = nativeResult.getVerdict();

        if (nativeVerdict == DnsCheckVerdict.Partial || nativeVerdict == DnsCheckVerdict.Trusted)
        {
            // Keeps only native IPs that match a resolved address. For example, resolved [a, b]
            // and native [b, c] give [b].
            List<String> nativeIps = Arrays.asList(nativeResult.getIps());
            List<String> resultIps = new ArrayList<>();
            for (String nativeIp : nativeIps) {
                for (InetAddress ip : addresses) {
                    if (nativeIp.equals(ip.getHostAddress())) {
                        resultIps.add(nativeIp);
                    }
                }
            }
            checkResult = new DnsCheckResult(nativeVerdict, resultIps);
        } else if (nativeVerdict == DnsCheckVerdict.Untrusted) {
            // For Untrusted, the native IP list is returned as is, without filtering against the
            // resolved addresses.
            ArrayList<String> ips = new ArrayList<>(Arrays.asList(nativeResult.getIps()));
            checkResult = new DnsCheckResult(nativeVerdict, ips);
        } else {
            // Any other verdict, such as Unknown, carries an empty IP list.
            checkResult = new DnsCheckResult(nativeVerdict, Collections.<String>emptyList());
        }

        return checkResult;

    }


    /*
    * Gets url and trusted ip address list. Return list of trusted url ip addresses. If no one ip
    * address is trusted then returns empty trusted ip list
    */
    public List<String> checkURL(String url, Collection<String> trustedIps)
            throws MalformedURLException, UnknownHostException {

        // Resolves the host the same way as the public URL check but makes no native or cloud
        // call.
        URL fullUrl = NetworkFileUtils.getUrl(url);
        List<InetAddress> addresses = getAddressesForHost(fullUrl.getHost());

        List<String> trustedIpList = new ArrayList<>();
        for (InetAddress inetAddress : addresses) {
            String ipAddress = inetAddress.getHostAddress();
            // For example, resolved [a, b] with trusted {b} gives [b]. If no address matches, the
            // list is empty.
            if (trustedIps.contains(ipAddress)) {
                trustedIpList.add(ipAddress);
            }
        }

        return trustedIpList;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // The handle is zeroed after release so it is not used again. The finally block runs
            // super.finalize even if release throws.
            release(mNativePtr);
            mNativePtr = 0;
        } finally {
            super.finalize();
        }
    }
}
