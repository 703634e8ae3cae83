/*
 * Provides saved state in one of two modes, chosen by the constructor. Mode 0 wraps an
 * AppCompatActivity and saves its delegate's instance state into a new Bundle. Mode 1 keeps an
 * insertion-ordered set of class names and registers itself with the registry under a fixed key.
 * saveState branches on mType and casts mObject to match.
 */
package app.savedstate

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class ClassesToRestoreProvider : androidx.savedstate.SavedStateRegistry.SavedStateProvider {

    constructor(activity: AppCompatActivity) {
        mType = 0
        mObject = activity
    }

    constructor(registry: androidx.savedstate.SavedStateRegistry) {
        mType = 1
        val toRestore = LinkedHashSet<String>()
        mObject = toRestore
        // SavedStateRegistry throws if this key is already registered, so only one instance per
        // registry can be built this way.
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    override fun saveState(): Bundle {
        when (mType) {
            0 -> {
                val bundle = Bundle()
                (mObject as AppCompatActivity).delegate.onSaveInstanceState(bundle)
                return bundle
            }
            else -> {
                val bundle = Bundle()
                // The set is copied into an ArrayList, which Bundle accepts for string lists.
                // Insertion order is kept, and an empty set saves an empty list.
                bundle.putStringArrayList("classes_to_restore", ArrayList(mObject as LinkedHashSet<String>))
                return bundle
            }
        }
    }

    /**
     * mType decides how saveState casts mObject, so the two are always set together.
     */
    val mType: Int
    val mObject: Any
}
