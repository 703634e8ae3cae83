package kme

/** What Knox Mobile Enrollment left for the app: the raw bytes of the EULA it was enrolled with. */
class KmeData(val bytes: ByteArray)
