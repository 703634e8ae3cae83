package useraction

import com.evvania.antivirus.AvActionType

/**
 * The user's answer to a threat dialog: what to do with the threat, and whether the same answer
 * goes to the other pending threats of its kind.
 */
data class AvActionResult @JvmOverloads constructor(
    val action: AvActionType,
    val isRemember: Boolean = false,
    val flags: Int = 0,
) {
    /** The answer is remembered for the other pending threats of the same kind. */
    val applyToAll: Boolean
        get() = isRemember
}
