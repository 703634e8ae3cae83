package com.evvania.antivirus.dialogs;

import android.content.DialogInterface;

import com.evvania.antivirus.AvActionType;

import kotlin.jvm.internal.Ref;

import useraction.AvActionResult;

/**
 * The Delete (tag 0) and Skip (any other tag) buttons of the threat dialog. The answer goes to the
 * dialog's host, remembered for the other pending threats when apply-to-all is checked.
 */
public final class UserActionButtonListener implements DialogInterface.OnClickListener {
    private final AvUserActionDialog dialog;
    private final Ref.BooleanRef applyToAll;
    private final int tag;

    public UserActionButtonListener(AvUserActionDialog dialog, Ref.BooleanRef applyToAll, int tag) {
        this.dialog = dialog;
        this.applyToAll = applyToAll;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        AvActionType action = tag == 0 ? AvActionType.Delete : AvActionType.Skip;
        dialog.notifyResult(new AvActionResult(action, applyToAll.element));
    }
}
