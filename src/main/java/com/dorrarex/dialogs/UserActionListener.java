package com.dorrarex.dialogs;

import useraction.AvActionResult;

/**
 * A host of the threat dialog that receives the user's choice (the action and whether it applies
 * to all similar threats).
 */
public interface UserActionListener {
    void onUserAction(AvActionResult result);
}
