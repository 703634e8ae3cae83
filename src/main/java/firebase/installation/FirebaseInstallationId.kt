package firebase.installation

/**
 * Either field may be null independently of the other.
 */
data class FirebaseInstallationId(val fid: String?, val authToken: String?)
