/*
 * Declares a certificate store that works with X.509 certificates by alias, maps certificate types
 * and entries to aliases, lists mail and VPN entries, and supplies trust managers. It also shares
 * fixed alias lists for mail and VPN certificates.
 */
package com.evvania.endpoint.certificate;

import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.CertificateEntry;

import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManager;

import kotlin.Pair;

public interface CertificateStore {
    /**
     * Six mail aliases: the base name and then suffixes 1 to 5. The list is unmodifiable, so
     * trying to change it throws UnsupportedOperationException.
     */
    public static final List<String> MAIL_CERT_NAMES = Collections.unmodifiableList(Arrays.asList(new String[]{"MailCert", "MailCert1", "MailCert2", "MailCert3", "MailCert4", "MailCert5"}));
    /**
     * Follows the same pattern as the mail list, with six unmodifiable VPN aliases.
     */
    public static final List<String> VPN_CERT_NAMES = Collections.unmodifiableList(Arrays.asList(new String[]{"VpnCert", "VpnCert1", "VpnCert2", "VpnCert3", "VpnCert4", "VpnCert5"}));

    X509Certificate loadCertificate(String alias);

    CertificateEntry getCertificateByType(Certificate.Type type);

    Map<String, byte[]> getCertificatesByAlias();

    void installCertificate(CertificateEntry certificateEntry) throws GeneralSecurityException;

    String getAlias2(CertificateEntry certificateEntry);

    String getAliasForType(Certificate.Type type);

    void storeCertificate(X509Certificate certificate, String alias) throws KeyStoreException;

    X509Certificate findCertificate(String alias);

    TrustManager[] getTrustManagers() throws KeyStoreException, NoSuchAlgorithmException;

    List<CertificateEntry> getMailCertificateNames();

    List<CertificateEntry> getVpnCertificateNames();

    /**
     * Returns the certificate chain and private key stored under one alias as a kotlin Pair.
     */
    Pair<X509Certificate[], java.security.PrivateKey> parseAliasPair(String alias);
}
