package security;

import com.evvania.kmsshared.settings.AdministrationSectionSettings;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The certificate settings the agent keeps: those of the administration server connection and
 * the hashes of the web server certificates it trusts.
 */
public final class CertificateSettings {
    /** The certificates of the web server. */
    public static final class WebServer {
        public final Set<String> webServerCertificateHashes;

        public WebServer(Set<String> webServerCertificateHashes) {
            this.webServerCertificateHashes = Collections.unmodifiableSet(new HashSet<>(webServerCertificateHashes));
        }
    }

    public final AdministrationSectionSettings securityCenter;
    public final WebServer webServer;

    public CertificateSettings(AdministrationSectionSettings securityCenter, WebServer webServer) {
        this.securityCenter = securityCenter;
        this.webServer = webServer;
    }
}
