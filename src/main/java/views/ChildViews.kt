package views

import android.view.View
import app.ui.ViewFinder

/**
 * Finds a view by id among a root view's descendants, typed as the caller expects it.
 */
object ChildViews {
    /** The view with the id among the root's descendants, or null. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findChildById(id: Int, root: View): T? = ViewFinder.findChildViewById(id, root) as T?

    /** Same as [findChildById]. */
    @JvmStatic
    fun <T : View> findChildViewById(id: Int, root: View): T? = findChildById(id, root)

    /** Same as [findChildById], untyped. */
    @JvmStatic
    fun findChildView(id: Int, root: View): View? = ViewFinder.findChildViewById(id, root)
}
