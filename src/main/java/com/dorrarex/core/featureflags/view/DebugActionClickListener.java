/*
 * Runs one debug action per click, chosen by the int given at construction. 0 opens
 * AppCategoryCheckActivityDebug, 1 starts UninstallActivity in FromAdditionalFull mode, 2 throws
 * an IllegalStateException from the click handler, and any other value calls
 * NativeCrashCommand.nativeCrash. Actions 0 and 1 use the clicked view's context.
 */
package com.dorrarex.core.featureflags.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorrarex.kashell.commands.NativeCrashCommand;
import com.evvania.gui.AppCategoryCheckActivityDebug;
import com.evvania.selfprotection.gui.UninstallActivity;
import com.evvania.selfprotection.gui.UninstallMode;

public final class DebugActionClickListener implements View.OnClickListener {
    public final int action;

    public DebugActionClickListener(int i) {
        this.action = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            Context context = view.getContext();
            context.startActivity(new Intent(context, AppCategoryCheckActivityDebug.class));
            return;
        }
        if (i == 1) {
            UninstallActivity.start(view.getContext(), UninstallMode.FromAdditionalFull);
            return;
        }
        if (i == 2) {
            throw new IllegalStateException("test jvm exception");
        }
        NativeCrashCommand.nativeCrash();
    }
}
