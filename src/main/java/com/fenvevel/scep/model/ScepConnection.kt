package com.fenvevel.scep.model

/**
 * A SCEP (or NDES) server that certificates are enrolled from. [challenge] is held in plain text
 * here; it is encrypted whenever it is stored or sent on.
 */
data class ScepConnection(
    val name: String,
    val protocol: ScepProtocol,
    val scepUrl: String,
    val challengeType: ChallengeType,
    val challenge: String,
) : java.io.Serializable {
    enum class ScepProtocol {
        SCEP,
        NDES,
    }

    enum class ChallengeType {
        NONE,
        STATIC,
        DYNAMIC,
    }
}
