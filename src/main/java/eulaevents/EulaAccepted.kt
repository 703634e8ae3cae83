package eulaevents

/**
 * Posted when the user accepts the license agreement.
 */
object EulaAccepted
