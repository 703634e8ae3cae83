/*
 * Reacts to certificate activity for a CertificateRepository, with eventType fixing the behaviour
 * at construction. Type 0 takes an install command and installs each certificate through the
 * repository, raising a VPN pending flag before installing a VPN entry. Any other type watches
 * certificate events and clears that flag once a VPN certificate reports installed. Both branches
 * share the flag through the object returned by repository.eventBus.get().
 */
package com.evvania.endpoint.certificate;

import com.evvania.libadminkit.CertificateEntry;
import com.evvania.libadminkit.Certificate;
import com.evvania.events.EventHandler;

import commands.Command;
import commands.InstallCertificatesCommand;

import java.util.Iterator;
import java.util.Set;

import app.log.LogSink;
import app.logging.Logger2;

/**
 * The handler for certificate-related events.
 */
public final class CertificateEventHandler implements EventHandler {
    public final int eventType;
    public final CertificateRepository owner;

    public CertificateEventHandler(CertificateRepository owner, int eventType) {
        this.eventType = eventType;
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object event) {
        switch (eventType) {
            case 0: {
                Command certificatesRequiredEvent = (Command) event;
                CertificateRepository repository = owner;
                if (certificatesRequiredEvent instanceof InstallCertificatesCommand) {
                    // This starts as true only when the certificate was not received from a
                    // referrer, and it keeps that value if reading the command's certificates
                    // throws.
                    boolean clearPassword = !repository.settings.getCertificateSettings().isCertificateReceivedFromReferrer();
                    InstallCertificatesCommand command = (InstallCertificatesCommand) certificatesRequiredEvent;
                    try {
                        CertificateEntry[] entries = (CertificateEntry[]) command.getCertificates();
                        // Once the certificate list has been read, the password is cleared whether
                        // or not the installs below succeed.
                        clearPassword = true;
                        for (CertificateEntry entry : entries) {
                            // The pending flag is raised before the install, so the default branch
                            // finds it already set when it handles this VPN certificate's
                            // installed event.
                            if (entry.type == Certificate.Type.VPN) {
                                ((VpnCertPendingState) repository.eventBus.get()).setPending(true);
                            }
                            repository.installCertificate(entry);
                        }
                    } catch (Exception e) {
                        String tag = Logger2.tag("m");
                        Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                        while (iterator.hasNext()) {
                            ((LogSink) iterator.next()).error(tag, "Certificate request/install failed", e);
                        }
                    } finally {
                        // This runs on success and failure alike, so the password decision above
                        // is always applied; a throw while installing one entry skips the entries
                        // after it.
                        repository.clearPasswordIfNeeded(clearPassword);
                    }
                }
                return;
            }
            default: {
                CertificateEvent certificateEvent = (CertificateEvent) event;
                CertificateRepository repository = owner;

                // Events of other kinds, and installs of non-VPN certificates, leave the pending
                // flag unchanged.
                if(certificateEvent instanceof CertificateInstalledEvent
                        && ((CertificateInstalledEvent) certificateEvent).certificateType
                        == Certificate.Type.VPN)
                {
                    ((VpnCertPendingState) repository.eventBus.get()).setPending(false);
                }
                return;
            }
        }
    }
}
