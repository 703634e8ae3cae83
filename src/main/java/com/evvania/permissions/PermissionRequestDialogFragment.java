/*
 * Shows the steps for granting permissions in the app settings: an explanation, three numbered
 * steps, a skip button and an allow button, both wired to PermissionDialogClickListener. onAttach
 * takes its dependencies from the application component; requestHolder and request must be set
 * before the view is built. requestInProgress is true from onCreate until dismiss or cancel. If
 * the dialog stops while the flag is still set, and not for a configuration change, pending
 * requests are completed and the host activity finishes.
 */
package com.evvania.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrarex.view.BoldTagFormatter;
import com.dorrarex.view.DimenResources;
import com.dorrarex.view.StyleResources;
import com.evvania.events.KeyedEventRepositoryImpl;

import common.Preconditions;
import app.core3.ApplicationComponent;
import app.di.ComponentHolder;
import ksn.discovery.ContentInfoBuilder;
import app.lazy.LazyProviders;
import app.core2.SupplierAdapter;

public final class PermissionRequestDialogFragment extends DialogFragment {
    public BoldTagFormatter htmlFormatter;
    public PermissionRequestQueue requestQueue;
    public KeyedEventRepositoryImpl eventBus;
    /**
     * The click handlers and onCancel read the PermissionsRequest through its value; if this is
     * null at onCreate, the dialog dismisses itself.
     */
    public ContentInfoBuilder requestHolder;
    /**
     * Supplies the message text in onCreateView and the skip handler's partial-grant check; it is
     * read apart from requestHolder.
     */
    public PermissionsRequest request;
    /**
     * Resource ids for all text in the dialog, chosen in onCreateView from the precise_location
     * argument.
     */
    public UrlPatterns textOptions;
    /**
     * onStop uses this flag to tell a user who left the screen from one who answered through a
     * button or cancel.
     */
    public boolean requestInProgress;

    public PermissionRequestDialogFragment() {
    }

    @Override // android.app.DialogFragment
    public final void dismiss() {
        super.dismiss();
        this.requestInProgress = false;
    }

    @Override // android.app.Fragment
    public final void onAttach(Activity activity) {
        ApplicationComponent component = ComponentHolder.instance.getComponent();
        this.htmlFormatter = LazyProviders.create(new SupplierAdapter(23), component.formatterDependency());
        PermissionRequestQueue permissionRequestQueue = (PermissionRequestQueue) component.permissionRequestQueueProvider.get();
        Preconditions.checkNotNull(permissionRequestQueue);
        this.requestQueue = permissionRequestQueue;
        KeyedEventRepositoryImpl eventRepository = (KeyedEventRepositoryImpl) component.keyedEventRepositoryProvider.get();
        Preconditions.checkNotNull(eventRepository);
        this.eventBus = eventRepository;
        super.onAttach(activity);
    }

    @Override // android.app.DialogFragment, android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        PermissionsRequest request = (PermissionsRequest) this.requestHolder.value;
        // A cancel reports the same reason the skip button would, but it does not call dismiss, so
        // it clears the flag itself.
        if (request.partiallyGranted) {
            request.resultListener.complete(RequestCompletedListener$Reason.PartiallyGranted);
        } else {
            request.resultListener.complete(RequestCompletedListener$Reason.NotGranted);
        }
        this.requestInProgress = false;
    }

    @Override // android.app.DialogFragment, android.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestInProgress = true;
        if (this.requestHolder == null) {
            // With no request to show, the dialog dismisses at once; the style and retain settings
            // below still run.
            dismiss();
        }
        setStyle(STYLE_NO_TITLE, StyleResources.FloatingDialogTheme_Hidden);
        // Retaining the instance keeps requestHolder, request and requestInProgress across
        // rotation, because none of them is written to a Bundle.
        setRetainInstance(true);
    }

    @Override // android.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Only the buttons or a cancel close the dialog; a tap outside it is ignored.
        onCreateDialog.setCanceledOnTouchOutside(false);
        return onCreateDialog;
    }

    @Override // android.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // getBoolean returns false when a key is absent, so without arguments the skip button is
        // hidden and the ordinary text is used.
        boolean isSkipButtonVisible = getArguments().getBoolean("is_skip_button_visible");
        if (getArguments().getBoolean("precise_location")) {
            this.textOptions = PermissionTextOptions.REQUEST_PRECISE_PERMISSION.getPermissionText();
        } else {
            this.textOptions = PermissionTextOptions.REQUEST_PERMISSION.getPermissionText();
        }
        View inflate = layoutInflater.inflate(LayoutIds.permissions_info_steps, (ViewGroup) null, false);
        ((TextView) inflate.findViewById(ViewIds.step_1)).setText(this.htmlFormatter.format(getString(this.textOptions.step1Text)));
        ((TextView) inflate.findViewById(ViewIds.step_3)).setText(this.htmlFormatter.format(getString(this.textOptions.step3Text)));
        // When isAllHandled is true, the explanation and step 2 name the permissions through the
        // one or many resource; this explanation is set without htmlFormatter.
        if (this.request.isAllHandled()) {
            ((TextView) inflate.findViewById(ViewIds.requestExplanationText)).setText(this.request.buildMessage(this.textOptions.explanationWithNamesOne, this.textOptions.explanationWithNamesMany));
            ((TextView) inflate.findViewById(ViewIds.step_2)).setText(this.htmlFormatter.format(this.request.buildMessage(this.textOptions.step2WithNamesOne, this.textOptions.step2WithNamesMany)));
        } else {
            ((TextView) inflate.findViewById(ViewIds.requestExplanationText)).setText(this.htmlFormatter.format(getString(this.textOptions.explanationText)));
            ((TextView) inflate.findViewById(ViewIds.step_2)).setText(this.htmlFormatter.format(getString(this.textOptions.step2Text)));
        }
        View findViewById = inflate.findViewById(ViewIds.requestSkipButton);
        // A hidden skip button is disabled as well, so it cannot fire.
        findViewById.setVisibility(isSkipButtonVisible ? View.VISIBLE : View.GONE);
        findViewById.setEnabled(isSkipButtonVisible);
        // Code 0 takes the skip path in the listener; the allow button passes 1, which takes the
        // settings path.
        findViewById.setOnClickListener(new PermissionDialogClickListener(this, 0));
        inflate.findViewById(ViewIds.requestAllowButton).setOnClickListener(new PermissionDialogClickListener(this, 1));
        return inflate;
    }

    @Override // android.app.DialogFragment, android.app.Fragment
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The width is the smaller of the screen width and the wizard maximum content
                // width; for example, a 1080 px screen with a 600 px maximum gives 600 px.
                window.setLayout(Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDimensionPixelSize(DimenResources.wizard_maximum_content_width)), -2);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = 81;
                window.setAttributes(attributes);
            }
        }
    }

    @Override // android.app.DialogFragment, android.app.Fragment
    public final void onStop() {
        super.onStop();
        // A rotation keeps the flag and does nothing here; any other stop while a request is still
        // open completes the pending requests and closes the activity.
        if (this.requestInProgress && !getActivity().isChangingConfigurations()) {
            PermissionsRequest.completePending(this.eventBus, this.requestQueue);
            getActivity().finish();
        }
    }

    public PermissionRequestDialogFragment(int i) {
    }
}
