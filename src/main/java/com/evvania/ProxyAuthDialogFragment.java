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

import l0.p_2;

public class ProxyAuthDialogFragment extends p_2 {
    public Settings settings;

    @Override
    public void B(Context context) {
        // Settings is resolved before delegating to super.B.
        settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        super.B(context);
    }

    @Override
    public void C(Bundle savedInstanceState) {
        super.C(savedInstanceState);
        W(true);
    }

    @Override
    @SuppressLint({"InflateParams"})
    public Dialog b0(Bundle savedInstanceState) {
        LayoutInflater inflater = Q().getLayoutInflater();
        // The parent is null because the layout becomes the dialog's custom view rather than part
        // of an existing hierarchy.
        View authLayout = inflater.inflate(LayoutIds.proxy_auth_dialog, null);
        @SuppressLint("RestrictedApi") androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                R(), StyleResources.AlertDialogTheme);
        builder.setTitle(StringResourceIds.proxy_auth_title);
        builder.setView(authLayout);
        builder.setPositiveButton(StringResourceIds.proxy_auth_ok,
                new DialogClickListener(1, this, authLayout));
        // Cancel passes a null listener, so no extra work runs on that button.
        builder.setNegativeButton(StringResourceIds.proxy_auth_cancel, null);
        return builder.create();
    }
}
