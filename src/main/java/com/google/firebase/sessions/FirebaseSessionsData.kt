/*
 * Wraps an optional session id and derives equality, hash and string form from that id alone.
 */
package com.google.firebase.sessions

class FirebaseSessionsData(val sessionId: String?) {
    override fun toString(): String {
        return "FirebaseSessionsData(sessionId=${this.sessionId})"
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, so all instances without an id share one hash.
        return this.sessionId?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirebaseSessionsData) return false
        return this.sessionId == other.sessionId
    }
}
