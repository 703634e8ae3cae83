@file:JvmName("DaggerComponents")

package injection

import app.di.ComponentHolder

/**
 * The holder of the application component. Reading it fails at once, with
 * UninitializedPropertyAccessException, while the application has not built its component yet.
 */
val daggerComponentsProvider: ComponentHolder
    get() {
        ComponentHolder.instance.getComponent()
        return ComponentHolder.instance
    }
