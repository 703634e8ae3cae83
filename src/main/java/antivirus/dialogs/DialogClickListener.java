/*
 * Click handler shared by several dialogs, where kind decides what target and arg hold and what a
 * click does. Kind 0 forwards a connection reason, 1 reads proxy credentials from a view, and 2
 * starts certificate installation from a text field. Any other kind cancels a dialog through its
 * handler and opens a browser. The pressed button index is never read, so each instance acts the
 * same for every button it is attached to.
 */
package antivirus.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.antivirus2.UiUtils;
import actions.ApAction;
import app.callbacks.DialogActionHandler;
import com.dorrarex.dialogs.ConnectionRequiredReason;
import com.norsavia.httpproxy.impl.NativeProxySettingsObserver;
import com.norsavia.impl.NorsaViaImpl;
import com.evvania.ProxyAuthDialogFragment;
import com.evvania.R;
import com.evvania.endpoint.certificate.CertificateInstallTask;
import com.evvania.endpoint.certificate.CertificateWizardFragment;
import proxy.ProxySettingsResolver;
import app.strings.StringUtils2;
import ui.CancelableDialogWithResult;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A type used to handle clicks on buttons in various dialogs.
 */
final public class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the onClick branch; every value other than 0, 1 and 2 takes the default branch.
     */
    public final int kind;
    /**
     * The object the branch acts on, cast to a different type for each kind, so it must match the
     * kind.
     */
    public final Object target;
    public final Object arg;

    /**
     * The kind argument is ignored; this constructor always selects the last branch.
     *
     * @param i        Ignored.
     * @param activity Activity passed on when the button is clicked.
     * @param callback Holder of the dialog to cancel, may be null.
     */
    public DialogClickListener(int i, FragmentActivity activity, ApAction callback) {
        kind = 3;
        target = callback;
        arg = activity;
    }

    /**
     * Callers must pair kind with matching target and arg types, or onClick fails with a
     * ClassCastException.
     */
    public DialogClickListener(int i, Object target, Object arg) {
        kind = i;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Handles clicks on buttons.
     *
     * @param dialogInterface Dialog interface.
     * @param i               Button to handle.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                final ConnectionCallback callback = (ConnectionCallback) target;
                if (callback != null) {
                    final ConnectionRequiredReason reason = (ConnectionRequiredReason) arg;
                    // The extra result is always 0, and a null callback means the click does
                    // nothing.
                    callback.onConnectionRequired(reason, 0);
                }

                break;
            }
            case 1: {
                final ProxyAuthDialogFragment dialogFragment = (ProxyAuthDialogFragment) target;
                dialogFragment.getClass();
                final View contentView = (View) arg;
                String username = ((EditText) contentView.findViewById(R.id.proxy_auth_username)).getText().toString();
                String password = ((EditText) contentView.findViewById(R.id.proxy_auth_password)).getText().toString();
                // Credentials are pushed and the auth-required flag is cleared only when both
                // fields are non-empty; the dialog is dismissed either way.
                if (StringUtils2.isNotEmpty(username) && StringUtils2.isNotEmpty(password)) {
                    // With no current resolver the credentials reach no observer, yet the settings
                    // flag below is still cleared.
                    ProxySettingsResolver resolver = (ProxySettingsResolver) NorsaViaImpl.getInstance().stageRegistry.getCurrent();
                    if (resolver != null) {
                        for (NativeProxySettingsObserver observer : (CopyOnWriteArraySet<NativeProxySettingsObserver>) resolver.observers) {
                            observer.setCredentials(username, password);
                        }
                    }
                    dialogFragment.settings.getGeneralSettings().edit().setProxyAuthRequired(false).commit();
                }

                dialogInterface.dismiss();
                break;
            }
            case 2: {
                final CertificateWizardFragment wizardFragment = (CertificateWizardFragment) target;
                wizardFragment.getClass();
                final EditText editText = (EditText) arg;
                // An empty field starts nothing and leaves the dialog as it is; otherwise a new
                // task replaces the fragment's installTask reference and runs with the text as its
                // only parameter.
                if (StringUtils2.isNotEmpty(editText.getText())) {
                    String[] params = {editText.getText().toString()};
                    (wizardFragment.installTask = new CertificateInstallTask(wizardFragment)).execute(params);
                }
                break;
            }
            default: {
                final DialogActionHandler callback = (DialogActionHandler) target;
                if (callback != null) {
                    // The handler's target must be the dialog, and its stored cancelResult goes to
                    // its cancel listener before the browser opens; the browser opens even when
                    // the handler is null.
                    final CancelableDialogWithResult dialog = (CancelableDialogWithResult) callback.target;
                    dialog.cancelListener.onCancel(dialog.cancelResult);
                }
                UiUtils.openBrowser((Activity) arg);
                break;
            }
        }
    }
}
