package app.license3

/**
 * The code has been sent and the answer is awaited.
 */
object SendingCodeState : ActivationState() {
    override fun toString(): String = "SendingCode"
}
