/*
 * Holds the outcome of one HTTPS request as a value: a result code, the response text or error
 * text, and the HTTP status, which stays null when no status was read; equality and hashing
 * compare all three fields.
 */
package app.connection

public class ConnectionResult(resultCode: Int, resultString: String?, responseCode: Int?) {
    public val resultCode: Int
    public val resultString: String?
    public val httpErrorCode: Int?

    init {
        this.resultCode = resultCode
        this.resultString = resultString
        this.httpErrorCode = responseCode
    }

    public override fun toString(): String {
        return "ConnectionResult(resultCode=$resultCode, resultString=$resultString, httpErrorCode=$httpErrorCode)"
    }

    public override fun hashCode(): Int {
        // Combines the three fields with multiplier 31, and a null field counts as 0, so equal
        // objects always hash alike.
        return (resultCode.hashCode() * 31 + (if (resultString != null) resultString.hashCode() else 0)) * 31 + (if (httpErrorCode != null) httpErrorCode.hashCode() else 0)
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ConnectionResult) {
            return false
        }

        return resultCode == other.resultCode && resultString == other.resultString && httpErrorCode == other.httpErrorCode
    }
}
