package startup

import app.di.ComponentHolder

/**
 * Checks, before a screen reads its components, that the application has built its component.
 */
object ComponentsInitializer {
    @JvmStatic
    fun initialize() {
        checkNotNull(ComponentHolder.instance.getComponent()) {
            "The application component is not initialized yet"
        }
    }
}
