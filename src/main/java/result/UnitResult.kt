package result

/**
 * The outcome of an operation that yields nothing beyond having run to its end.
 */
object UnitResult {
    /** The operation ran to its end. */
    @JvmField
    val Success: UnitResult = this

    override fun toString(): String = "UnitResult"
}
