/*
 * Records a quarantine action type, whether it was handled, and an optional item.
 */
package app.antivirus

import app.quarantine.QuarantineItem
import com.evvania.antivirus.QuarantineEvent

class QuarantineAction @JvmOverloads constructor(@JvmField val actionType: QuarantineEvent.ActionType, @JvmField val handled: Boolean, @JvmField val item: QuarantineItem? = null)
