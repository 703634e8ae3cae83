package app.credentials

import java.util.Date

/**
 * Equality and hashCode cover both the text and the date. The same text with a new date therefore
 * gives a different IV key.
 */
internal class StoragePassword(
        val password: String,
        val creationDate: Date
) {
    /**
     * Storage password is valid when its length is between 8 and 100 characters
     */
    fun isValid(): Boolean = password.length in 8..100

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoragePassword) return false
        return password == other.password && creationDate == other.creationDate
    }

    // also used as the key under which the cipher IV is stored
    override fun hashCode(): Int {
        var result = 7
        result = 31 * result + password.hashCode()
        result = 31 * result + creationDate.hashCode()
        return result
    }
}
