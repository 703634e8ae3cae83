/*
 * Immutable install-referrer record whose equality and hash cover all five fields, so equal
 * records hash alike.
 */
package referrer

import app.text.AlarmEventUtils

class InstallReferrer(
    @JvmField val packageName: String,
    @JvmField val referrerId: String,
    @JvmField val installBeginTime: Long,
    @JvmField val referrerClickTime: Long,
    @JvmField val installVersion: Long?
) {
    /**
     * Compares every field. Because installVersion is a nullable Long, two null versions count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is InstallReferrer) {
            return false
        }
        val pkg = other.packageName
        if (packageName != pkg) {
            return false
        }
        if (referrerId != other.referrerId) {
            return false
        }
        if (installBeginTime != other.installBeginTime) {
            return false
        }
        if (referrerClickTime != other.referrerClickTime) {
            return false
        }
        if (installVersion != other.installVersion) {
            return false
        }
        return true
    }

    /**
     * Each Long is folded to 32 bits by XOR-ing its high and low halves; for example, 0x100000002
     * gives 1 xor 2 = 3. A null installVersion adds 0.
     */
    override fun hashCode(): Int {
        var result = packageName.hashCode() * 31
        result = AlarmEventUtils.hashCombine(result, 31, referrerId)
        val beginHash = (installBeginTime xor (installBeginTime ushr 32)).toInt()
        result = (result + beginHash) * 31
        val clickHash = (referrerClickTime xor (referrerClickTime ushr 32)).toInt()
        result = (result + clickHash) * 31
        val version = installVersion
        val versionHash = version?.hashCode() ?: 0
        return result + versionHash
    }
}
