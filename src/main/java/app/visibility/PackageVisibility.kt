package app.visibility

import com.norsavia.cellmon.ToolbarHost
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities.Private
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities.PrivateToThis
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities.Protected
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities

/**
 * Comparison is by identity: equal only to itself, higher only than Private.INSTANCE and PrivateToThis.INSTANCE.
 */
class PackageVisibility(name: String, publicApi: Boolean) : ToolbarHost(name, publicApi) {
    override fun compareVisibility(visibility: ToolbarHost): Int? {
        if (this === visibility) {
            return 0
        }
        val visibilities = Visibilities.ORDERED_VISIBILITIES
        return if (visibility === Private.INSTANCE || visibility === PrivateToThis.INSTANCE) 1 else -1
    }

    override fun getLabel() = "public/*package*/"
    /**
     * Normalizing reports Protected's shared instance, not this object.
     */
    override fun normalize(): ToolbarHost = Protected.INSTANCE

    companion object {
        /**
         * Shared instance created with publicApi false. Since compareVisibility gives 0 only for
         * the same object, comparisons should use this instance.
         */
        @JvmField
        val PACKAGE = PackageVisibility("package", false)
    }
}
