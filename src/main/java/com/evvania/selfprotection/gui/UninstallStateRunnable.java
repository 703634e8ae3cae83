/*
 * Posted work that moves UninstallActivity on through transitionTo, which drops its listeners
 * first. Action 0 goes to UninstallingKss; any other value goes to WaitingForWorkProfileRemoval,
 * which onProfileEvent uses with 1.
 */
package com.evvania.selfprotection.gui;

public final class UninstallStateRunnable implements Runnable {
    public final int action;
    public final UninstallActivity activity;

    public UninstallStateRunnable(UninstallActivity uninstallActivity, int action) {
        this.action = action;
        activity = uninstallActivity;
    }

    @Override
    public final void run() {
        if (action == 0) {
            this.activity.transitionTo(UninstallActivity.State.UninstallingKss);
        } else {
            this.activity.transitionTo(UninstallActivity.State.WaitingForWorkProfileRemoval);
        }
    }
}
