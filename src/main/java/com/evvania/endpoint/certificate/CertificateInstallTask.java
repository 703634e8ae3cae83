/*
 * Installs the bundled client.p12 automatically, off the main thread. doInBackground opens the
 * asset as a PKCS#12 key store, turns its first entry into credentials, installs them through the
 * host's certificate store and returns whether that worked. On the main thread, onPreExecute shows
 * the progress dialog tagged z, and onPostExecute dismisses it and then either advances the wizard
 * or chooses between revealing the manual-install controls and showing an error dialog. The only
 * state passed between the two phases is passwordInvalid.
 */
package com.evvania.endpoint.certificate;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import alert.AlertDialogBuilder;
import app.cert.CertificateHelper;
import app.cert.CertificateOperations;

import com.evvania.libadminkit.CertificateEntry;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.libadminkit.Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import dialogs.DialogFragments;
import androidx.fragment.app.FragmentManager;
import app.log.LogSink;
import app.logging.Logger2;
import app.strings.StringUtils2;
import app.io.StreamUtils;

/**
 * The task of automatic installation of the certificate added in the assets.
 * If it fails and no password was given, unlock the components for manual installation.
 */
public final class CertificateInstallTask extends AsyncTask {
    /**
     * Set in doInBackground and read in onPostExecute. It is true when the caller gave no
     * password, and then a failure reveals the manual-install controls instead of an error dialog.
     */
    public boolean passwordInvalid;

    public final CertificateWizardFragment host;

    public CertificateInstallTask(CertificateWizardFragment host) {
        this.host = host;
    }

    /**
     * @return whether certificate was installed automatically
     */
    @Override
    public final Object doInBackground(Object[] objects) {
        String[] passwords = (String[]) objects;
        // Only the first element of the argument array is used, and null and empty count alike.
        passwordInvalid = StringUtils2.isEmpty(passwords[0]);

        CertificateWizardFragment host = this.host;
        AssetCertificateChecker assetCertStore = host.assetCertStore;
        String password = passwords[0];
        if (StringUtils2.isEmpty(password)) {
            // An empty password falls back to this fixed default before the key store is opened.
            password = "<asset-certificate-password>";
        }
        CertificateEntry entry = null;
        Context ctx = assetCertStore.context;
        CertificateOperations certLoader = assetCertStore.certLoader;
        InputStream in = null;
        try {
            try {
                in = ctx.getAssets().open("client.p12");
                char[] pass = password.toCharArray();
                // The key store is read through the BC provider, so that provider must already be
                // registered for getInstance to succeed.
                KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
                ks.load(in, pass);
                Enumeration<String> aliases = ks.aliases();
                String alias = aliases.nextElement(); // here we assume that key store will have only one private key
                if (alias != null) {
                    KeyStore.Entry storeEntry = ks.getEntry(alias, new KeyStore.PasswordProtection(pass));
                    KeyStore.PrivateKeyEntry pke = (KeyStore.PrivateKeyEntry) storeEntry;
                    X509Certificate[] certificates = (X509Certificate[]) pke.getCertificateChain();
                    PrivateKey privateKey = pke.getPrivateKey();
                    String kscsPassword = "";
                    CertificateHelper helper = (CertificateHelper) certLoader;
                    // Credentials are built with type Common and an empty password, and the cast
                    // requires the loader to be a CertificateHelper.
                    entry = helper.createCredentials(certificates, privateKey, Certificate.Type.Common, kscsPassword);
                }
            } catch (IOException | GeneralSecurityException e) {
                // A wrong password or an unreadable file ends up here and is only logged at debug
                // level. entry stays null, so the method returns false.
                String tag = Logger2.tag("a");
                Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                while (iterator.hasNext()) {
                    ((LogSink) iterator.next()).debug(tag, "Cannot open asset cert file with given password", e);
                }
            }
        } finally {
            // Closes the asset stream on every path out of the load attempt.
            StreamUtils.closeQuietly(in);
        }

        boolean result = false;
        // Installation is tried only when a credential entry was built. An install failure is
        // logged and the result stays false.
        if (entry != null) {
            try {
                host.certificateInstaller.installCertificate(entry);
                result = true;
            } catch (GeneralSecurityException e) {
                String tag = Logger2.tag("B");
                Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                while (iterator.hasNext()) {
                    ((LogSink) iterator.next())
                            .error(tag, "Failed to install certificate successfully loaded from assets", e);
                }
            }
        }
        return Boolean.valueOf(result);
    }

    @Override
    public final void onPostExecute(Object o) {
        Boolean installed = (Boolean) o;
        CertificateWizardFragment host = this.host;
        FragmentManager fm = host.parent.getParentFragmentManager();
        // Dismissal runs for every outcome, matching the show in onPreExecute.
        DialogFragments.dismiss(fm, "z");
        if (installed.booleanValue()) {
            // On success the wizard moves on, and the certificate settings record that the asset
            // certificate is installed.
            host.goNext();
            host.getSettings().getCertificateSettings().edit().setCertificateInAssetsInstalled(true).commit();
        } else {
            // With no password given, the hidden manual-install controls become visible. When a
            // password was given, the failure is reported in an error dialog whose button has no
            // listener and just closes it.
            if (passwordInvalid) {
                host.buttonBarDivider.setVisibility(View.VISIBLE);
                host.headerText.setVisibility(View.VISIBLE);
                host.infoText.setVisibility(View.VISIBLE);
                host.installButton.setVisibility(View.VISIBLE);
            } else {
                AlertDialogBuilder builder = new AlertDialogBuilder((Context) host.context);
                builder.setTitle(com.dorrarex.view.StringResourceIds.wizard_certificate_installation_dialog_text);
                builder.setMessage(com.dorrarex.view.StringResourceIds.str_install_cert_error_dlg_msg);
                builder.setPositiveButton(com.dorrarex.view.StringResourceIds.str_install_cert_error_dlg_btn, null);
                builder.show();
            }
        }
    }

    @Override
    public final void onPreExecute() {
        // The progress dialog is shown only once the application is initialised.
        if (((KMSApplication) host.settingsHolder).initSuccessful) {
            FragmentManager fm = host.parent.getParentFragmentManager();
            DialogFragments.show(fm, "z", CertificateInstallDialog.class);
        }
    }
}
