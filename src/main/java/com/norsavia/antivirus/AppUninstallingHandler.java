package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Handles application uninstalling attempts.
 */
@PublicAPI
public interface AppUninstallingHandler {
    /**
     * Check whether blocking of uninstalling is disabled.
     * @return
     * true -- block mode is off, uninstalling is allowed.
     * false -- uninstalling is not allowed, need to block.
     */
    boolean isBlockDisabled();

    /**
     * Can be used to show some dialog notifying user that uninstalling is disabled.
     */
    void showUnblockDialog();

    /**
     * Can be used to hide previously shown dialog.
     */
    void hideUnblockDialog();
}
