package app.license3

class LicenseWarning(val errorCode: LicenseErrorCode) : ActivationState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LicenseWarning) return false

        // Equality and hashCode follow errorCode alone, so warnings with the same LicenseErrorCode
        // value are interchangeable.
        if (errorCode != other.errorCode) return false

        return true
    }

    override fun hashCode(): Int {
        return errorCode.hashCode()
    }

    override fun toString(): String {
        return "Warning(errorCode=$errorCode)"
    }
}
