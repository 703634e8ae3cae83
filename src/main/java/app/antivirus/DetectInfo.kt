/*
 * Holds one detection result as a record of eleven public fields: where the object is, its
 * verdict, threat type and severity, an icon, categories and an action value. Equality, hashing
 * and the text form are written out by hand, and each covers all eleven fields in constructor
 * order, so two records with the same field values compare equal and hash alike.
 */
package app.antivirus

import android.graphics.drawable.Drawable
import com.norsavia.antivirus.SeverityLevel
import com.norsavia.antivirus.ThreatType

class DetectInfo(@JvmField val path: String, @JvmField val packageName: String?, @JvmField val label: String?, @JvmField val verdict: String, @JvmField val objectName: String, @JvmField val threatType: ThreatType, @JvmField val drawable: Drawable?, @JvmField val severityLevel: SeverityLevel, @JvmField val verdictCategories: Set<*>, @JvmField val isKpsnClientDecision: Boolean, @JvmField val action: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DetectInfo) {
            return false
        }
        // Fields are compared in declaration order and the first difference returns false;
        // nullable fields use Kotlin's null-aware !=, so two nulls count as equal.
        if (path != other.path) {
            return false
        }
        if (packageName != other.packageName) {
            return false
        }
        if (label != other.label) {
            return false
        }
        if (verdict != other.verdict) {
            return false
        }
        if (objectName != other.objectName) {
            return false
        }
        if (threatType != other.threatType) {
            return false
        }
        if (drawable != other.drawable) {
            return false
        }
        if (severityLevel != other.severityLevel) {
            return false
        }
        // Set equality is by elements, so categories held in different Set implementations but
        // with the same members still match.
        if (verdictCategories != other.verdictCategories) {
            return false
        }
        if (isKpsnClientDecision != other.isKpsnClientDecision) {
            return false
        }
        return action == other.action
    }

    override fun hashCode(): Int {
        // Each field is folded in with the factor 31, a null contributes 0, and action is added as
        // is; for example a false isKpsnClientDecision contributes Boolean's hash 1237 before the
        // last step.
        var result = path.hashCode()
        result = result * 31 + (packageName?.hashCode() ?: 0)
        result = result * 31 + (label?.hashCode() ?: 0)
        result = result * 31 + verdict.hashCode()
        result = result * 31 + objectName.hashCode()
        result = result * 31 + threatType.hashCode()
        result = result * 31 + (drawable?.hashCode() ?: 0)
        result = result * 31 + severityLevel.hashCode()
        result = result * 31 + verdictCategories.hashCode()
        result = result * 31 + isKpsnClientDecision.hashCode()
        result = result * 31 + action
        return result
    }

    /**
     * Prints every field in constructor order; a null packageName, label or drawable appears as
     * the text null.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("DetectInfo(path=")
        sb.append(path)
        sb.append(", packageName=")
        sb.append(packageName)
        sb.append(", label=")
        sb.append(label)
        sb.append(", verdict=")
        sb.append(verdict)
        sb.append(", objectName=")
        sb.append(objectName)
        sb.append(", threatType=")
        sb.append(threatType)
        sb.append(", drawable=")
        sb.append(drawable)
        sb.append(", severityLevel=")
        sb.append(severityLevel)
        sb.append(", verdictCategories=")
        sb.append(verdictCategories)
        sb.append(", isKpsnClientDecision=")
        sb.append(isKpsnClientDecision)
        sb.append(", action=")
        sb.append(action)
        sb.append(')')
        return sb.toString()
    }
}
