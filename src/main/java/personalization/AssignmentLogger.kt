package personalization

import common.ObjectTriple

/**
 * Logs which personalization arm of the remote configuration the user was given, once per arm.
 * [state] holds the analytics connector provider (second) and the arms already logged (third).
 */
class AssignmentLogger(val state: ObjectTriple)
