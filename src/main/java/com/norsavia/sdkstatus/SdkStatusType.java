package com.norsavia.sdkstatus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Status of a SDK.
 */
@PublicAPI
public enum SdkStatusType {
     /**
     * No info about the status of the SDK.
     */
    NoInfo,
   /**
    * An update is available and should be installed.
    */
    UpdateAvailable,
    /**
     * No need to update.
    */
    NoNeedToUpdate
}
