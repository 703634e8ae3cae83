/*
 * Compares list items for a RecyclerView DiffUtil in a mode chosen by kind: 0 handles
 * IssueProvider and AntivirusOverviewViewModel rows, any other value casts items to LauncherItem
 * and keys them by packageName. Only mode 1 yields a change payload.
 */
package com.dorrarex.issues

import com.fenvevel.kiosk.launcher.LauncherItem
import com.dorrarex.viewmodel.AntivirusOverviewViewModel
import androidx.recyclerview.widget.DiffUtil.ItemCallback

class IssueDiffCallback(val kind: Int) : ItemCallback<Any>() {

    override fun areItemsTheSame(a: Any, b: Any): Boolean {
        return when (this.kind) {
            0 -> {
                // Issue rows match by issue id, so an issue whose other fields changed is rebound
                // in place instead of being removed and re-added.
                if (b is IssueProvider && a is IssueProvider) b.issue.id == a.issue.id
                else if (b is AntivirusOverviewViewModel && a is AntivirusOverviewViewModel) b == a
                else false
            }

            else -> (a as LauncherItem).packageName == (b as LauncherItem).packageName
        }
    }

    override fun areContentsTheSame(a: Any, b: Any): Boolean =
        when (this.kind) {
            0 -> a == b
            else -> (a as LauncherItem) == (b as LauncherItem)
        }

    override fun getChangePayload(a: Any, b: Any): Any? =
        when (this.kind) {
            1 -> {
                val launcherItemA = a as LauncherItem
                b as LauncherItem
                // Checked in order title, then icon; if neither differs, the change is reported as
                // the intent.
                when {
                    launcherItemA.title != b.title -> "PAYLOAD_TITLE"
                    // Drawables sharing one constant state count as the same icon even when they
                    // are distinct instances.
                    launcherItemA.icon.constantState != b.icon.constantState -> "PAYLOAD_ICON"
                    else -> "PAYLOAD_INTENT"
                }
            }
            else -> super.getChangePayload(a, b)
        }
}
