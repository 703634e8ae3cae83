/*
 * Holds the performance and crashlytics collection states plus a session sampling rate, and
 * defines equality, hashing and string form by hand over all three fields.
 */
package com.google.firebase.sessions

class DataCollectionStatus(
    val performance: DataCollectionState,
    val crashlytics: DataCollectionState,
    val sessionSamplingRate: Double,
) {
    override fun toString(): String {
        return "DataCollectionStatus(performance=${this.performance}, crashlytics=${this.crashlytics}, sessionSamplingRate=${this.sessionSamplingRate})"
    }

    override fun hashCode(): Int {
        var result = this.performance.hashCode()
        result = result * 31 + this.crashlytics.hashCode()
        // Hashing the raw bits of the double keeps equal rates on equal hashes, which matches the
        // Double.compare test in equals.
        val bits = this.sessionSamplingRate.toBits()
        return result * 31 + bits.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataCollectionStatus) return false

        if (this.performance !== other.performance) return false
        if (this.crashlytics !== other.crashlytics) return false
        // Double.compare, unlike ==, treats NaN as equal to itself and 0.0 as different from -0.0.
        return java.lang.Double.compare(this.sessionSamplingRate, other.sessionSamplingRate) == 0
    }
}
