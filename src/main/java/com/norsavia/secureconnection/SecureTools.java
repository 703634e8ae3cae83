/*
 * Runs the security checks behind SecureHttpClient and SecureURL and picks the IP to connect to.
 * checkURL accepts only https. It then runs a DNS check that yields the trusted IP list, a
 * reputation check and a certificate check, in that order. Any failing check throws, and the list
 * is returned only when all three pass. selectAvailableIp then chooses one entry from that list by
 * ConnectionMode, probing with plain TCP connects when asked. An IPv4 whitelist held per instance
 * replaces the resolver-based DNS path whenever it is non-empty.
 */
package com.norsavia.secureconnection;

import android.content.Context;

import com.dorrarex.components.io.IOUtils;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.utils.net.NetworkFileUtils;
import com.norsavia.certificatechecker.CertificateCheckResult;
import com.norsavia.certificatechecker.CertificateCheckService;
import com.norsavia.certificatechecker.CertificateCheckVerdict;
import com.norsavia.dnschecker.DnsCheckResult;
import com.norsavia.dnschecker.DnsCheckVerdict;
import com.norsavia.dnschecker.impl.DnsCheckerImpl;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.urlchecker.UrlCheckService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.security.cert.CertificateException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * This class provide complex URL/URI security check (dns, certificate for https, reputation)
 * See {@link SecureURL} or {@link SecureHttpClient} for usage.
 */
final class SecureTools {
    private static final String TAG = SecureTools.class.getSimpleName();
    /**
     * Compared ignoring case, so "HTTPS" also passes.
     */
    private static final String PROTOCOL_HTTPS = "https";
    /**
     * Port probed by isReachable when the URL has no explicit port, that is when the port is -1.
     */
    private static final int DEFAULT_HTTPS_PORT = 443;

    private final CertificateCheckService mCertificateCheckService;
    private final DnsCheckerImpl mDnsChecker;
    /**
     * A HashSet, so duplicate addresses collapse and insertion order is not kept.
     */
    private final Collection<String> mTrustedIpv4Addresses;
    private final UrlCheckService mUrlCheckService;

    /**
     * Constructor requires non null 'context' argument.
     *
     * @param context Application context
     */
    public SecureTools(Context context) throws SdkLicenseViolationException {
        mUrlCheckService = new UrlCheckService(context);
        mCertificateCheckService = new CertificateCheckService();
        mDnsChecker = new DnsCheckerImpl();
        mTrustedIpv4Addresses = new HashSet<String>(0);
    }

    static boolean isSupportedProtocol(final String protocol) {
        return PROTOCOL_HTTPS.equalsIgnoreCase(protocol);
    }

    static void log(final String text) {
    }

    /**
     * DNS runs first and supplies the returned list, while the reputation and certificate checks
     * can only veto by throwing. A non-https protocol fails before any network work.
     */
    private List<String> check(final String protocol, final String spec, boolean strictMode) throws IOException {
        if (!isSupportedProtocol(protocol)) {
            throw new IllegalArgumentException(
                    String.format(
                            "Unsupported protocol: '%s', use 'https' only!",
                            protocol)
            );
        }

        List<String> ipList = checkDns(spec, strictMode);
        checkUrlReputation(spec);
        checkCertificate(spec);

        return ipList;
    }

    /**
     * An Untrusted verdict and a CertificateException from the service both become
     * UntrustedCertificateException; any other verdict passes.
     */
    private void checkCertificate(String spec) throws IOException {
        try {
            CertificateCheckResult certificateCheckResult = mCertificateCheckService.checkCertificate(spec);
            log("CertificateCheckService: " + certificateCheckResult.toString());
            if (certificateCheckResult.getVerdict() == CertificateCheckVerdict.Untrusted) {
                throw new UntrustedCertificateException(String.format("Check certificate for HTTPS site failed, verdict: %s",
                        "Untrusted"));
            }
        } catch (CertificateException e) {
            throw new UntrustedCertificateException(e);
        }
    }

    /**
     * Has two branches. With a whitelist, the DNS checker filters against it. Without one, the
     * host is resolved here and the verdict decides which IPs count as trusted.
     */
    private List<String> checkDns(String spec, boolean strictMode) throws IOException {
        final List<String> ipList;
        // new URL(spec) is evaluated even though the log output is discarded, so a malformed spec
        // throws MalformedURLException here, before any DNS work.
        log(String.format("checkDns: %s, URL.getHost(): %s", spec, new URL(spec).getHost()));
        if (hasTrustedAddresses()) {
            ipList = mDnsChecker.checkURL(spec, mTrustedIpv4Addresses);
            // An empty filtered list means that none of the host's addresses is acceptable under
            // the whitelist, and it is reported as Untrusted.
            if (ipList.size() == 0) {
                throw new UntrustedDnsException("DNS check verdict: Untrusted");
            }
        } else {
            URL url = NetworkFileUtils.getUrl(spec);
            List<InetAddress> addresses = DnsCheckerImpl.getAddressesForHost(url.getHost());
            DnsCheckResult dnsResult = mDnsChecker.checkURL(url, addresses);
            DnsCheckVerdict verdict = dnsResult.getVerdict();
            switch (verdict) {
                case Trusted:
                    ipList = dnsResult.getTrustedIpList();
                    break;
                // Partial and Untrusted share one path: strict mode rejects them, and otherwise
                // the trusted subset is used.
                case Partial:
                case Untrusted:
                    if (strictMode) {
                        throw new UntrustedDnsException("DNS check verdict: " + verdict.toString());
                    } else {
                        ipList = dnsResult.getTrustedIpList();
                    }
                    break;
                case Unknown:
                    throw new UntrustedDnsException("DNS check verdict: Unknown");
                case CloudUnreachable:
                    throw new UntrustedDnsException("DNS check failed");
                default:
                    throw new IllegalArgumentException("Unknown verdict: " + verdict);
            }

            // Covers the Trusted and non-strict paths. A verdict that carries no trusted IPs
            // throws instead of returning an empty list, which keeps checkURL's promise of a
            // non-empty result.
            if (ipList == null || ipList.isEmpty()) {
                throw new IllegalArgumentException("Trusted ip list can't be empty for verdict " + verdict);
            }
        }

        return ipList;
    }

    private void checkUrlReputation(String spec) throws IOException {
        // Any verdict value other than 2 passes.
        UrlInfo urlInfo = mUrlCheckService.checkUrl(spec);
        log("UrlCheckService: " + urlInfo.mVerdict);
        // verdict 2 marks a bad url
        if (urlInfo.mVerdict == 2) {
            throw new UntrustedUrlReputationException(String.format("Check URL reputation failed, info: %s", "bad url"));
        }
    }

    /**
     * Only a plain TCP connect is attempted; no TLS or HTTP is exchanged. connect is called
     * without a timeout, so each probe waits as long as the platform's own connect attempt.
     */
    private boolean isReachable(String ipAddress, int port, Proxy proxy) {
        final InetSocketAddress addr = new InetSocketAddress(ipAddress, (port == -1 ? DEFAULT_HTTPS_PORT : port));

        final Socket s;
        if (proxy == null) {
            s = new Socket();
        } else {
            s = new Socket(proxy);
        }

        try {
            s.connect(addr);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Closed on both paths, including after a successful connect.
            IOUtils.closeQuietly(s);
        }
    }

    // -------- package visibility methods  ------------

    /**
     * Adds IPv4 address to whitelist. See {@link #checkURL(java.net.URI, boolean)}.
     *
     * @param ipv4address IPv4 address
     */
    void addTrustedIpv4Address(String ipv4address) {
        mTrustedIpv4Addresses.add(ipv4address);
    }

    /**
     * Handy function for already existed URI
     *
     * @param uri {@link URI} which will be checked.
     * @return List of ip's associated with uri authority.
     * The list is never null or empty.
     * @throws UntrustedUrlReputationException
     * @throws UntrustedCertificateException
     * @throws UntrustedDnsException
     */
    List<String> checkURL(URI uri, boolean strictMode) throws IOException {
        // isSupportedProtocol ignores case, so any casing of the scheme is accepted.
        return check(uri.getScheme(), uri.toString(), strictMode);
    }

    /**
     * @return List of ip's associated with url authority.
     * The list is never null or empty.
     * @throws UntrustedUrlReputationException
     * @throws UntrustedCertificateException
     * @throws UntrustedDnsException
     */
    List<String> checkURL(URL url, boolean strictMode) throws IOException {
        return check(url.getProtocol(), url.toString(), strictMode);
    }

    void clearTrustedIpv4Addresses() {
        mTrustedIpv4Addresses.clear();
    }

    boolean hasTrustedAddresses() {
        return mTrustedIpv4Addresses.size() > 0;
    }

    /**
     * Selects an IP address to connect to instead of the original host.
     *
     * @param trustedIpList list of potential trusted ip address.
     * @param selectionMode {@link ConnectionMode selection mode}.
     * @return one of ip address or null if there isn't available ip address with this mode.
     */
    String selectAvailableIp(final List<String> trustedIpList,
                             final int port,
                             final ConnectionMode selectionMode,
                             final Proxy proxy) {
        // FirstIpOnly never touches the network. In AllIps mode with the list [a, b, c], a is
        // probed and fails, then b is probed and succeeds, so b is returned and c is never probed.
        // If no IP answers, null is returned and callers turn it into an IOException. A null mode
        // matches neither branch and throws IllegalArgumentException.
        String ip = null;
        if (trustedIpList == null || trustedIpList.isEmpty()) {
            ip = null;
        } else if (selectionMode == ConnectionMode.FirstIpOnly) {
            ip = trustedIpList.get(0);

        } else if (selectionMode == ConnectionMode.AllIps) {
            if (trustedIpList.size() == 1) { // skip reachable test
                ip = trustedIpList.get(0);
            } else {
                for (int i = 0; i < trustedIpList.size(); ++i) {
                    String testIp = trustedIpList.get(i);
                    if (isReachable(testIp, port, proxy)) {
                        ip = testIp;
                        break;
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("Wrong connection mode: " + selectionMode);
        }

        return ip;
    }

    void setTrustedIpv4Addresses(Collection<String> ipv4address) {
        // Clearing first makes this a replace, not a merge. A null collection makes addAll throw
        // NullPointerException after the clear, which leaves the whitelist empty.
        clearTrustedIpv4Addresses();
        mTrustedIpv4Addresses.addAll(ipv4address);
    }
}
