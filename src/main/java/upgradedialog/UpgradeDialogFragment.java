package upgradedialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.evvania.KisMainIntents;
import com.evvania.R;
import com.evvania.kmsshared.settings.Settings;

import java.io.File;

/**
 * Offers the downloaded upgrade of the app. Confirming hands the APK to the system installer,
 * whose result comes back to the hosting activity under request code 1002; declining or leaving
 * the dialog closes the activity.
 */
public class UpgradeDialogFragment extends DialogFragment {
    private static final int REQUEST_CODE_INSTALL = 1002;

    private boolean installing;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.upgrade_dialog_title)
                .setMessage(R.string.upgrade_dialog_message)
                .setPositiveButton(R.string.upgrade_dialog_ok, (dialog, which) -> startInstallation())
                .setNegativeButton(R.string.upgrade_dialog_cancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (!installing && activity != null) {
            activity.finish();
        }
    }

    private void startInstallation() {
        Activity activity = requireActivity();
        Settings settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        String apkPath = settings.getUpgradeSettings().getApkPath();
        if (apkPath == null || apkPath.isEmpty() || !new File(apkPath).exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE, apkUri(activity, new File(apkPath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        try {
            settings.getUpgradeSettings().edit().setInstallationOngoing(true).commit();
            installing = true;
            activity.startActivityForResult(intent, REQUEST_CODE_INSTALL);
        } catch (ActivityNotFoundException e) {
            installing = false;
            settings.getUpgradeSettings().edit().setInstallationOngoing(false).commit();
        }
    }

    /** From Android 7 a file is handed to the installer through the app's file provider. */
    private static Uri apkUri(Context context, File apk) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        }
        return Uri.fromFile(apk);
    }
}
