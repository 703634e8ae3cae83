package app.antivirus.rtp

import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider

/**
 * Holds the real-time threat handler together with
 * information about whether work profile is active on the device.
 */
class ProfileActionHolder(
    val actionProvider: RealTimeThreatHandler,
    workProfileInfoProvider: WorkProfileInfoProvider
) {
    /**
     * Read once at construction, so a later change in profile ownership is not reflected here.
     */
    val isWorkProfileActive = workProfileInfoProvider.isProfileOwner()
}
