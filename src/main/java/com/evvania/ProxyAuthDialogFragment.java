/*
 * Builds a dialog that asks for proxy credentials using an inflated layout. The positive button
 * hands the fragment and that layout to DialogClickListener, and the negative one just closes the
 * dialog. Settings is fetched from the app component each time the fragment attaches, and the
 * instance is retained across configuration changes.
 */
package com.evvania;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import antivirus.dialogs.DialogClickListener;
import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StyleResources;
import com.evvania.kmsshared.settings.Settings;

import androidx.fragment.app.DialogFragment;

public class ProxyAuthDialogFragment extends DialogFragment {
    public Settings settings;

    @Override
    public void onAttach(Context context) {
        // Settings is resolved before delegating to super.onAttach.
        settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    @SuppressLint({"InflateParams"})
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container, hence the
        // InflateParams suppression.
        View authLayout = inflater.inflate(LayoutIds.proxy_auth_dialog, null);
        @SuppressLint("RestrictedApi") androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                requireContext(), StyleResources.AlertDialogTheme);
        builder.setTitle(StringResourceIds.proxy_auth_title);
        builder.setView(authLayout);
        builder.setPositiveButton(StringResourceIds.proxy_auth_ok,
                new DialogClickListener(1, this, authLayout));
        // A null listener still closes the dialog, since AlertDialog buttons dismiss it by
        // default.
        builder.setNegativeButton(StringResourceIds.proxy_auth_cancel, null);
        return builder.create();
    }
}
