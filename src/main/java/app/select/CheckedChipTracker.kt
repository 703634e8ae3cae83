/*
 * Keeps a set of checked Chip ids and keeps each Chip's own checked state in step with it. check
 * adds an id and checks the view, uncheck removes the id and unchecks the view, and getCheckedIds
 * and getCheckedId read the set back. Before adding, check looks up the current single selection
 * in checkedById and unchecks it. notifyChange passes the group's checked ids to the listener.
 */
package app.select

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.material.chip.Chip
import chipgroup.ChipGroupListener
import chipgroup.ChipGroupListener as CheckedChipListener
import com.google.android.material.chip.ChipGroup
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class CheckedChipTracker {
    @JvmField
    val checkedById: Any
    @JvmField
    val checkedIds: Serializable?
    @JvmField
    var listener: Any? = null
    @JvmField
    var singleSelection: Boolean = false
    @JvmField
    var persistent: Boolean = false

    constructor() {
        checkedById = HashMap<Int, Chip>()
        checkedIds = HashSet<Int>()
    }

    constructor(
        context: Context,
        name: String?,
        callback: Callback,
        singleSelection: Boolean,
        persistent: Boolean
    ) {
        this.checkedById = context
        this.checkedIds = name
        this.listener = callback
        this.singleSelection = singleSelection
        this.persistent = persistent
    }

    /**
     * Result follows child order in the container and lists only Chip children whose id
     * is in the set. The copy keeps the check independent of later changes to the set.
     */
    fun getCheckedIds(container: ViewGroup): ArrayList<Int> {
        val checkedIdCopy: Set<Int?> = HashSet<Int?>(checkedIds as HashSet<Int>)
        val result = ArrayList<Int>()

        for (i in 0..<container.childCount) {
            val child = container.getChildAt(i)
            val childId = child.id
            if (child is Chip && checkedIdCopy.contains(childId)) {
                result.add(childId)
            }
        }
        return result
    }

    /**
     * In single-selection mode this returns some member of the set, which is the only one when the
     * set holds one id. Otherwise it returns View.NO_ID, which is also the result for an empty
     * set.
     */
    fun getCheckedId(): Int {
        if (singleSelection) {
            val ids = checkedIds as HashSet<Int>
            if (!ids.isEmpty()) {
                return ids.iterator().next()
            }
        }
        return View.NO_ID
    }

    /**
     * An id that is already checked returns false and changes nothing. setChecked runs only when
     * the view disagrees with the set.
     */
    fun check(chip: Chip): Boolean {
        val chipId = chip.id
        val ids = checkedIds as HashSet<Int>
        if (ids.contains(chipId)) {
            return false
        }

        val previousChip = (checkedById as HashMap<*, *>)[getCheckedId()] as Chip?
        if (previousChip != null) {
            uncheck(previousChip, false)
        }

        val changed = ids.add(chipId)
        if (!chip.isChecked) {
            chip.setChecked(true)
        }
        return changed
    }

    /**
     * With enforceChange, the last checked chip cannot be cleared. For example, with the set {7},
     * chip 7 is re-checked and the method returns false.
     */
    fun uncheck(chip: Chip, enforceChange: Boolean): Boolean {
        val chipId = chip.id
        val ids = checkedIds as HashSet<Int>
        if (!ids.contains(chipId)) {
            return false
        }

        if (enforceChange && ids.size == 1 && ids.contains(chipId)) {
            chip.setChecked(true)
            return false
        }

        val changed = ids.remove(chipId)
        if (chip.isChecked) {
            chip.setChecked(false)
        }
        return changed
    }

    /**
     * Reports the group's own checkedChipIds, not this tracker's set, and does nothing when there
     * is no listener.
     */
    fun notifyChange() {
        val groupListener = listener as ChipGroupListener?
        if (groupListener != null) {
            HashSet<Int>(checkedIds as HashSet<Int>)
            val group = groupListener.group as ChipGroup
            val stateListener: ChipGroupListener? = groupListener
            if (stateListener != null) {
                (stateListener as CheckedChipListener).onCheckedChanged(group, group.checkedChipIds)
            }
        }
    }
}
