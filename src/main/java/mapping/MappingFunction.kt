/*
 * Maps one value to another for use as a plain function, with kind choosing the mapping per
 * instance. Kind 0 reads a FirewallRule's application package name and kind 2 reads a
 * UrlCategoryExt's id. Kind 1 turns a PolicyFileModel into a FileEntry, and every other kind,
 * negatives included, turns a FileEntry back into a PolicyFileModel. The argument is cast to the
 * type its kind expects without a check, so a null or differently typed value throws instead of
 * returning null.
 */
package mapping

import com.dorrarex.components.urlchecker.UrlCategoryExt
import com.evvania.files.PolicyFileModel
import com.evvania.libadminkit.settings.filedelivery.FileEntry
import com.samsung.android.knox.net.firewall.FirewallRule
import kotlin.Function1

// One class for several mappings; kind selects which one this instance performs.
class MappingFunction(
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * For example, kind 1 given a PolicyFileModel returns a new FileEntry, while kind 3, 7 or -1
     * given a FileEntry returns a PolicyFileModel.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as FirewallRule).application.packageName
            1 -> convertFileEntry(value as PolicyFileModel)
            2 -> (value as UrlCategoryExt).id
            else -> convertPolicyFileToRuntime(value as FileEntry)
        }
    }

    private fun convertFileEntry(
        policyFile: PolicyFileModel
    ): FileEntry {
        // Copies id into guid, copies name and downloadLocation, and maps rootDirType by matching
        // constant name. The when has no else branch, so a constant added to
        // PolicyFileModel.RootDirType stops compilation until it is mapped here.
        return FileEntry().apply {
            guid = policyFile.id
            name = policyFile.name
            downloadLocation = policyFile.downloadLocation
            rootDirType = when (policyFile.rootDirType) {
                PolicyFileModel.RootDirType.ROOT -> FileEntry.RootDirType.ROOT
                PolicyFileModel.RootDirType.ALARMS -> FileEntry.RootDirType.ALARMS
                PolicyFileModel.RootDirType.AUDIOBOOKS -> FileEntry.RootDirType.AUDIOBOOKS
                PolicyFileModel.RootDirType.DCIM -> FileEntry.RootDirType.DCIM
                PolicyFileModel.RootDirType.DOCUMENTS -> FileEntry.RootDirType.DOCUMENTS
                PolicyFileModel.RootDirType.DOWNLOADS -> FileEntry.RootDirType.DOWNLOADS
                PolicyFileModel.RootDirType.MOVIES -> FileEntry.RootDirType.MOVIES
                PolicyFileModel.RootDirType.MUSIC -> FileEntry.RootDirType.MUSIC
                PolicyFileModel.RootDirType.NOTIFICATIONS -> FileEntry.RootDirType.NOTIFICATIONS
                PolicyFileModel.RootDirType.PICTURES -> FileEntry.RootDirType.PICTURES
                PolicyFileModel.RootDirType.PODCASTS -> FileEntry.RootDirType.PODCASTS
                PolicyFileModel.RootDirType.RECORDINGS -> FileEntry.RootDirType.RECORDINGS
                PolicyFileModel.RootDirType.RINGTONES -> FileEntry.RootDirType.RINGTONES
                PolicyFileModel.RootDirType.SCREENSHOTS -> FileEntry.RootDirType.SCREENSHOTS
            }
        }
    }

    /**
     * Works as the inverse of convertFileEntry: guid becomes id and the same 14 constant-name
     * pairs are applied backwards. A FileEntry passed through both mappings therefore comes back
     * with the same guid, name, downloadLocation and rootDirType.
     */
    private fun convertPolicyFileToRuntime(
        runtimeFile: FileEntry
    ): PolicyFileModel {
        val id = runtimeFile.guid
        val name = runtimeFile.name
        val downloadLocation = runtimeFile.downloadLocation
        val rootDirType = runtimeFile.rootDirType
        val policyRootDirType = when (rootDirType) {
            FileEntry.RootDirType.ROOT -> PolicyFileModel.RootDirType.ROOT
            FileEntry.RootDirType.ALARMS -> PolicyFileModel.RootDirType.ALARMS
            FileEntry.RootDirType.AUDIOBOOKS -> PolicyFileModel.RootDirType.AUDIOBOOKS
            FileEntry.RootDirType.DCIM -> PolicyFileModel.RootDirType.DCIM
            FileEntry.RootDirType.DOCUMENTS -> PolicyFileModel.RootDirType.DOCUMENTS
            FileEntry.RootDirType.DOWNLOADS -> PolicyFileModel.RootDirType.DOWNLOADS
            FileEntry.RootDirType.MOVIES -> PolicyFileModel.RootDirType.MOVIES
            FileEntry.RootDirType.MUSIC -> PolicyFileModel.RootDirType.MUSIC
            FileEntry.RootDirType.NOTIFICATIONS -> PolicyFileModel.RootDirType.NOTIFICATIONS
            FileEntry.RootDirType.PICTURES -> PolicyFileModel.RootDirType.PICTURES
            FileEntry.RootDirType.PODCASTS -> PolicyFileModel.RootDirType.PODCASTS
            FileEntry.RootDirType.RECORDINGS -> PolicyFileModel.RootDirType.RECORDINGS
            FileEntry.RootDirType.RINGTONES -> PolicyFileModel.RootDirType.RINGTONES
            FileEntry.RootDirType.SCREENSHOTS -> PolicyFileModel.RootDirType.SCREENSHOTS
        }
        // Arguments go to the constructor by position in the order id, name, downloadLocation,
        // root type.
        return PolicyFileModel(id, name, downloadLocation, policyRootDirType)
    }
}
