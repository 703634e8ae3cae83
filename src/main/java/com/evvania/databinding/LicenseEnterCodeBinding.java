package com.evvania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import H0.IssueViewBinding;

/**
 * The views of the license code screen: the toolbar, the code field, the line under it that shows
 * why a code was refused, and the button that sends the code.
 */
public final class LicenseEnterCodeBinding implements IssueViewBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    /** The code field (a LicenseCodeEnterView in the layout). */
    public final EditText licenseCodeEditText;
    public final TextView licenseCodeEditInfo;
    public final Button activateButton;

    public LicenseEnterCodeBinding(LinearLayout root, Toolbar toolbar, EditText licenseCodeEditText,
            TextView licenseCodeEditInfo, Button activateButton) {
        this.root = root;
        this.toolbar = toolbar;
        this.licenseCodeEditText = licenseCodeEditText;
        this.licenseCodeEditInfo = licenseCodeEditInfo;
        this.activateButton = activateButton;
    }

    /**
     * Inflates the license code layout without a parent and looks up each view; a view missing
     * from the layout throws NullPointerException naming its id.
     */
    public static LicenseEnterCodeBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(LayoutIds.license_enter_code, null, false);
        return new LicenseEnterCodeBinding((LinearLayout) rootView,
                (Toolbar) require(rootView, ViewIds.toolbar),
                (EditText) require(rootView, ViewIds.license_code_edit_text),
                (TextView) require(rootView, ViewIds.license_code_edit_info),
                (Button) require(rootView, ViewIds.activate_button));
    }

    private static View require(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
