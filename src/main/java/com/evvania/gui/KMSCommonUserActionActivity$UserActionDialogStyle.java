/*
 * Styles for the user-action dialog. Each one holds the color resource that setDialogStyle paints
 * behind the title: info, warning or error.
 */
package com.evvania.gui;

import com.evvania.R;

public enum KMSCommonUserActionActivity$UserActionDialogStyle {
    Info(R.color.kis_dialog_user_action_title_bg),
    Warning(R.color.kis_dialog_user_action_title_bg_warning),
    Error(R.color.kis_dialog_user_action_title_bg_error);
    
    private final int backgroundColorResId;

    private KMSCommonUserActionActivity$UserActionDialogStyle(int backgroundColorResId) {
        this.backgroundColorResId = backgroundColorResId;
    }

    public final int getBackgroundColorResId() {
        return backgroundColorResId;
    }
}
