/*
 * Defines a package visibility built on ToolbarHost that compares by identity, normalizes to
 * Protected and exposes one shared instance.
 */
package app.visibility

import com.norsavia.cellmon.ToolbarHost
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities.Private as h0_2
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities.PrivateToThis as i0_2
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities.Protected as j0_2
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities as m0_2

/**
 * Comparison is by identity: equal only to itself, higher only than h0_2.INSTANCE and i0_2.INSTANCE.
 */
class PackageVisibility(name: String, publicApi: Boolean) : ToolbarHost(name, publicApi) {
    override fun compareVisibility(visibility: ToolbarHost): Int? {
        if (this === visibility) {
            return 0
        }
        val visibilities = m0_2.ORDERED_VISIBILITIES
        // Protected and Public both fall into -1 here.
        return if (visibility === h0_2.INSTANCE || visibility === i0_2.INSTANCE) 1 else -1
    }

    override fun getLabel() = "public/*package*/"
    /**
     * Code comparing normalized forms treats this visibility as Protected.
     */
    override fun normalize(): ToolbarHost = j0_2.INSTANCE

    companion object {
        /**
         * The single shared instance, named "package" and not marked public API.
         */
        @JvmField
        val PACKAGE = PackageVisibility("package", false)
    }
}
