package eulaevents

/**
 * Posted when the administrator accepts the license agreement for a user who had not.
 */
object EulaAcceptedByAdmin
