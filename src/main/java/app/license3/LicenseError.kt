/*
 * An ActivationState that carries a failure. Equality and hashCode follow the throwable alone,
 * which for a plain Throwable means the same instance.
 */
package app.license3

class LicenseError(val throwable: Throwable) : ActivationState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LicenseError) return false

        if (throwable != other.throwable) return false

        return true
    }

    override fun hashCode(): Int {
        return throwable.hashCode()
    }

    override fun toString(): String {
        return "Error(thr=$throwable)"
    }
}
