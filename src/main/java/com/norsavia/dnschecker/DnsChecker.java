package com.norsavia.dnschecker;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.dorrarex.components.utils.net.NetworkFileUtils;
import com.norsavia.dnschecker.impl.DnsCheckerImpl;
import com.norsavia.license.SdkLicenseViolationException;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.List;

/**
 * DNS checker is used to search malicious or fraudulent host names returned by DNS server.
 * <blockquote><pre>
 * {@code
 *      String hostname = "www.example.com";
 *      DnsChecker checker = new DnsChecker();
 *
 *      DnsCheckResult result = checker.checkURL(hostname);
 *
 *      DnsCheckVerdict verdict = result.getVerdict();
 *      List<String> trustedIPList = result.getTrustedIpList();
 * }
 * </pre></blockquote>
 */
@PublicAPI
public final class DnsChecker {
    private final DnsCheckerImpl mImpl;

    /**
     * Constructor
     * @throws SdkLicenseViolationException
     */
    public DnsChecker() throws SdkLicenseViolationException {

        mImpl = new DnsCheckerImpl();

    }

    /**
     * Checks URL by url string.
     *
     * @param url Url to check.
     * @return DNS check result.
     * @throws MalformedURLException Throws when url is malformed.
     * @throws UnknownHostException Throws when there is no information about the host.
     */
    public DnsCheckResult checkURL(String url) throws MalformedURLException,
            UnknownHostException {

        // Only the host of the normalised URL is used for resolution.
        URL fullUrl = NetworkFileUtils.getUrl(url);
        // Names are resolved locally before the cloud check. A host that cannot be resolved throws
        // UnknownHostException here.
        List<InetAddress> addresses = DnsCheckerImpl.getAddressesForHost(fullUrl.getHost());
        // A failed cloud request comes back as the CloudUnreachable verdict, not as an exception.
        return mImpl.checkURL(fullUrl, addresses);
    }

    /**
     * Checks Url host with the list of trusted IP addresses.
     *
     * @param urlString String with url to check.
     * @param trustedIpList list of trusted ip addresses.
     * @return true if any ip address of the url host exists in trustedIpList.
     * @throws MalformedURLException Throws when url is malformed.
     * @throws UnknownHostException Throws when there is no information about the host.
     */
    public boolean checkURL(String urlString, Collection<String> trustedIpList)
            throws MalformedURLException, UnknownHostException {
        // True when at least one resolved address is in trustedIpList. Matching is by exact text
        // from getHostAddress, so an empty collection always yields false.
        List<String> trustedIpUrl = mImpl.checkURL(urlString, trustedIpList);
        return trustedIpUrl.size() != 0;
    }
}
