/*
 * Runs a password-protected certificate install in two steps across the activity lifecycle. launch
 * packs the certificate bytes, format, type, password, alias and message into intent extras.
 * onCreate reads them, copies any password to the clipboard and shows PasswordDialogFragment with
 * a composed message. launchInstall starts the system KeyChain installer for a result, and on
 * success onActivityResult posts a CertificateInstalledEvent and finishes. The requestStarted flag
 * is kept across recreation through the saved state, and it decides whether the dialog appears
 * again and whether a result or a dismissal still acts.
 */
package com.evvania.endpoint.certificate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.security.KeyChain;

import androidx.fragment.app.FragmentActivity;

import clipboard.SensitiveClips;
import dialogs.DialogFragments;
import androidx.fragment.app.FragmentManager;
import app.log.LogSink;
import app.logging.Logger2;
import app.text.AlarmEventUtils;
import app.strings.StringUtils2;
import com.evvania.KisMainIntents;
import com.evvania.libadminkit.Certificate;

import java.util.Iterator;
import java.util.Set;

/**
 * Installer для сертификатов.<br/>
 * Используется для установки сертификатов с паролем в хранилище системы.
 * В ходе установки Activity последовательно:<br/>
 * 1. отображает диалог с сообщением о пароле сертификата;<br/>
 * 2. вызывает системную компоненту, которая устанавливает сертификат и возвращает результат ({@link #onActivityResult}).
 * Если установка прошла успешно, Activity публикует событие об этом и закрывает себя.
 */
public class CertificateInstallerActivity extends FragmentActivity implements InstallerCallback {
    /** Request code of the system's certificate installer started by this activity. */
    public static final int INSTALL_REQUEST_CODE = 73;
    public CertificateEventSource eventBus;

    public byte[] certData;
    public CertificateFormat certFormat;
    public Certificate.Type certType;
    public String certAlias;
    public boolean certFromAssets;
    /**
     * True from the moment the system installer is launched until its successful result is
     * handled. It is saved and restored, so a recreated activity neither shows the dialog again
     * nor loses the pending result.
     */
    public boolean requestStarted;

    public PasswordDialogFragment passwordDialog;

    /**
     * Opens the installer for PKCS#12 data. A common certificate gets the Common type, so its
     * dialog carries the extra sentence; a null message lets the activity pick the default text.
     */
    public static void launch(Context context, byte[] pkcs12, String password, boolean common, boolean fromAssets,
                              String alias, String message) {
        Intent intent = new Intent(context, CertificateInstallerActivity.class);
        // The format is always Pkcs12 here, and onCreate also falls back to Pkcs12 when this extra
        // is missing.
        intent.putExtra("CertFormat", CertificateFormat.Pkcs12);
        intent.putExtra("CertData", pkcs12);
        // Without common the CertType extra is absent, so certType reads as null and the installed
        // event carries null.
        if (common) {
            intent.putExtra("CertType", Certificate.Type.Common);
        }
        intent.putExtra("CertPassword", password);
        intent.putExtra("CertFromAssets", fromAssets);
        intent.putExtra("CertAlias", alias);
        intent.putExtra("CertMessage", message);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // onActivityResult posts the installed event through this source.
        eventBus = (CertificateEventSource) KisMainIntents.appComponent.certificateEventSource.get();
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        certData = intent.getByteArrayExtra("CertData");
        certFormat = (CertificateFormat) intent.getSerializableExtra("CertFormat");
        if (certFormat == null) {
            certFormat = CertificateFormat.Pkcs12;
        }
        certType = (Certificate.Type) intent.getSerializableExtra("CertType");
        certAlias = intent.getStringExtra("CertAlias");
        certFromAssets = intent.getBooleanExtra("CertFromAssets", false);

        // The flag is restored before the check below, so a recreated activity does not show a
        // second dialog while the system installer is open.
        if (savedInstanceState != null) {
            requestStarted = savedInstanceState.getBoolean("requestStarted", false);
        }
        if (!requestStarted) {
            FragmentManager fm = getSupportFragmentManager();
            // Any dialog still under tag j is dismissed before a new one is shown under that tag.
            DialogFragments.dismiss(fm, "j");
            String password = getIntent().getStringExtra("CertPassword");
            boolean hasPassword = StringUtils2.isNotEmpty(password);

            boolean clipboardUsed = false;
            if (hasPassword) {
                // The password is copied to the clipboard only when it is non-empty and a
                // clipboard service exists, and clipboardUsed records this for the message below.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText("Certificate password", password);
                    // From API 33 the clip description is flagged sensitive through its extras
                    // before the clip is set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        PersistableBundle extras = new PersistableBundle();
                        SensitiveClips.markSensitive(extras);
                        clip.getDescription().setExtras(extras);
                    }

                    clipboard.setPrimaryClip(clip);
                    clipboardUsed = true;
                }
            }

            String message = getIntent().getStringExtra("CertMessage");
            // An explicit message from the intent wins. Otherwise the text depends on where the
            // certificate came from, and the clipboard sentence is added only for non-asset
            // certificates whose password was copied.
            if (message == null) {
                if (certFromAssets) {
                    message = getString(com.dorrarex.view.StringResourceIds.str_install_cert_password_dlg_msg_from_assets);
                } else {
                    message = getString(com.dorrarex.view.StringResourceIds.str_install_cert_password_dlg_msg);
                    if (clipboardUsed) {
                        message = AlarmEventUtils.newBuilder(message).append(getString(com.dorrarex.view.StringResourceIds.str_install_cert_password_dlg_clipboard_msg)).toString();
                    }
                }
            }
            // The Common addition is appended with a space in every case, including after an
            // explicit message.
            if (certType == Certificate.Type.Common) {
                message = AlarmEventUtils.newBuilderWith(message, " ").append(getString(com.dorrarex.view.StringResourceIds.str_install_cert_password_dlg_msg_addition)).toString();
            }

            passwordDialog = new PasswordDialogFragment();
            // message and callback are assigned before show, because the dialog reads the message
            // when it builds and the callback when it is dismissed.
            passwordDialog.message = message;
            passwordDialog.callback = this;
            passwordDialog.show(fm, "j");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the callback stops a dialog dismissed after destruction from calling back into
        // this activity.
        if (passwordDialog != null) {
            passwordDialog.callback = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("requestStarted", requestStarted);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String tag = Logger2.tag("CertificateInstallerActivity");
        Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
        while (iterator.hasNext()) {
            ((LogSink) iterator.next()).debug(tag, "onActivityResult", null);
        }
        // Results for other request codes are ignored and the activity stays open.
        if (requestCode != INSTALL_REQUEST_CODE) {
            return;
        }
        // A cancelled or failed install finishes the activity without posting an event, and
        // requestStarted stays true.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        String installedMessage = "onCertificateInstalled:" + requestStarted;
        String installedTag = Logger2.tag("CertificateInstallerActivity");
        Iterator installedIterator = ((Set) Logger2.getInstance().sinks).iterator();
        while (installedIterator.hasNext()) {
            ((LogSink) installedIterator.next()).debug(installedTag, installedMessage, null);
        }
        // The flag is cleared before posting, so each launched request sends out the event only
        // once.
        if (requestStarted) {
            requestStarted = false;
            eventBus.postEvent(new CertificateInstalledEvent(certType));
            finish();
        }
    }

    public final void launchInstall(boolean cancel) {
        // Nothing happens once a request is running, which is what makes the dialog's dismissal
        // callback harmless after launch.
        if (!requestStarted) {
            if (!cancel) {
                Intent installIntent = KeyChain.createInstallIntent();
                installIntent.putExtra("name", certAlias);
                // The format's key, CERT or PKCS12, tells KeyChain's install intent how to read
                // certData, and the name extra proposes the alias.
                installIntent.putExtra(certFormat.getExtraKey(), certData);
                // requestStarted is set before passwordDialog.dismiss(). The dialog's onDismiss
                // calls launchInstall(true), which then returns without finishing the activity.
                requestStarted = true;
                String tag = Logger2.tag("CertificateInstallerActivity");
                Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                while (iterator.hasNext()) {
                    ((LogSink) iterator.next()).debug(tag, "startActivityForResult", null);
                }
                startActivityForResult(installIntent, INSTALL_REQUEST_CODE);
                passwordDialog.dismiss();
            } else {
                // A cancel before any request has started closes the activity.
                finish();
            }
        }
    }
}
