/*
 * On any dialog button, whatever its index, launches a coroutine on the IO dispatcher in the
 * fragment's lifecycle scope, and the coroutine runs clearLoadedPolicyFiles for that fragment.
 * Because it runs in the lifecycle scope, the work is cancelled when the fragment's lifecycle is
 * destroyed.
 */
package com.dorrarex.core.featureflags.view;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ResetFlagsDialogClickListener implements DialogInterface.OnClickListener {
    public final FeatureFlagsFragment fragment;

    public ResetFlagsDialogClickListener(FeatureFlagsFragment featureFlagsFragment) {
        this.fragment = featureFlagsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FeatureFlagsFragment fragment = this.fragment;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> ClearLoadedPolicyFilesKt.clearLoadedPolicyFiles(fragment, continuation));
    }
}
