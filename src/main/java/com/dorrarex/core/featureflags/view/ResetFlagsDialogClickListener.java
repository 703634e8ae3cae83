package com.dorrarex.core.featureflags.view;

import android.content.DialogInterface;

import androidx.lifecycle.u_2;

import kotlinx.coroutines.B_2;
import kotlinx.coroutines.K_2;

public final class ResetFlagsDialogClickListener implements DialogInterface.OnClickListener {
    public final FeatureFlagsFragment fragment;

    public ResetFlagsDialogClickListener(FeatureFlagsFragment featureFlagsFragment) {
        this.fragment = featureFlagsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FeatureFlagsFragment fragment = this.fragment;
        B_2.s(u_2.f(fragment), K_2.b, new FeatureFlagsFragment$onViewCreated$5$10$1$1$1$1$1(fragment, null), 2);
    }
}
