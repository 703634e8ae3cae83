package init

import app.di.ComponentHolder

/**
 * Guards code that injects from the application component: the component is built when the
 * application attaches, so anything built earlier fails here with a clear message instead of on
 * an uninitialized field.
 */
object Initializer {
    fun ensureInitialized() {
        check(ComponentHolder.application != null) {
            "The application component is not built yet; the application has not attached"
        }
    }
}
