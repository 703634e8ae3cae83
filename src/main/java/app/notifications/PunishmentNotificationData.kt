/*
 * Holds the texts, notification id and time of a punishment notification, and compares as a value.
 */
package app.notifications

import com.evvania.gui.notifications.NotificationId

class PunishmentNotificationData(
    @JvmField val punishmentText: String,
    @JvmField val policyText: String,
    @JvmField val notificationId: NotificationId,
    @JvmField val timeToPunish: Long
) {
    override fun equals(any: Any?): Boolean {
        if (this === any) return true
        if (any !is PunishmentNotificationData) return false
        val other = any as PunishmentNotificationData
        if (punishmentText != other.punishmentText) return false
        if (policyText != other.policyText) return false
        // The id is compared by identity, not equals. Equal objects therefore share one id
        // instance, and so one hash, which keeps hashCode consistent.
        if (notificationId !== other.notificationId) return false
        return timeToPunish == other.timeToPunish
    }

    override fun hashCode(): Int {
        // Combines the four fields in declaration order with the usual 31 multiplier.
        var result = punishmentText.hashCode()
        result = 31 * result + policyText.hashCode()
        result = 31 * result + notificationId.hashCode()
        return 31 * result + timeToPunish.hashCode()
    }

    override fun toString(): String {
        return "NotificationData(" +
            "punishmentText=" + punishmentText + ", " +
            "policyText=" + policyText + ", " +
            "notificationId=" + notificationId + ", " +
            "timeToPunish=" + timeToPunish + ")"
    }
}
