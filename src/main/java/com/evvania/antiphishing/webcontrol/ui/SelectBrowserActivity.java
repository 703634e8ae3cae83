package com.evvania.antiphishing.webcontrol.ui;

import androidx.fragment.app.FragmentActivity;

import app.webfilter.ConfirmDialogFragment;
import app.safebrowser.SafeBrowserDialogFragment;
import app.webfilter.InfoDialogFragment;

import com.evvania.antiphishing.BrowsersIndexInfo$State;

import androidx.fragment.app.FragmentManager;

import app.dialogs.DialogUtils;

import app.dispatch2.SharedStateHolder;

/**
 * Shows the dialog that matches the current browser state, and closes itself once the state is Ok.
 */
public class SelectBrowserActivity extends FragmentActivity {
    @Override
    public final void onResume() {
        super.onResume();
        // Both onStart and onResume re-evaluate the state, so a change made in another app is
        // picked up on return.
        updateBrowserDialog();
    }

    @Override
    public final void onStart() {
        super.onStart();
        updateBrowserDialog();
    }

    public final void updateBrowserDialog() {
        SharedStateHolder responder = SharedStateHolder.detectDefaultBrowser(this);
        FragmentManager fragmentHost = getSupportFragmentManager();
        switch ((BrowsersIndexInfo$State) responder.value4) {
            case IncorrectDefaultBrowser:
                DialogUtils.show(new ConfirmDialogFragment(), "reset-default-browser-dialog", fragmentHost);
                return;
            case NoDefaultBrowser:
                DialogUtils.show(new InfoDialogFragment(), "set-default-browser-dialog", fragmentHost);
                return;
            case NoBrowser:
                DialogUtils.show(new SafeBrowserDialogFragment(), "safebrowser-not-available-dialog", fragmentHost);
                return;
            case Ok:
                finish();
                return;
            default:
                // A state added to the enum without a case here crashes the activity.
                throw new IllegalStateException("Unknown state returned from BrowsersIndexInfo");
        }
    }
}
