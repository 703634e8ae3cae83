package com.evvania.files

/**
 * A file that the administration policy puts on the device: its id on the server, its file name,
 * the folder it is saved to and the shared storage directory that folder lies in.
 */
data class PolicyFileModel(
    val id: String,
    val name: String,
    val downloadLocation: String,
    val rootDirType: RootDirType
) : java.io.Serializable {
    /**
     * The shared storage directories a policy file can be saved in; ROOT is the top of the
     * external storage.
     */
    enum class RootDirType {
        ROOT,
        ALARMS,
        AUDIOBOOKS,
        DCIM,
        DOCUMENTS,
        DOWNLOADS,
        MOVIES,
        MUSIC,
        NOTIFICATIONS,
        PICTURES,
        PODCASTS,
        RECORDINGS,
        RINGTONES,
        SCREENSHOTS
    }
}
