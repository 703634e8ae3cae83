package app.visibility

import com.norsavia.cellmon.ToolbarHost
import kotlin.reflect.jvm.internal.impl.descriptors.h0_2
import kotlin.reflect.jvm.internal.impl.descriptors.i0_2
import kotlin.reflect.jvm.internal.impl.descriptors.j0_2
import kotlin.reflect.jvm.internal.impl.descriptors.m0_2

/**
 * Comparison is by identity: equal only to itself, higher only than h0_2.d and i0_2.d.
 */
class PackageVisibility(name: String, publicApi: Boolean) : ToolbarHost(name, publicApi) {
    override fun compareVisibility(visibility: ToolbarHost): Int? {
        if (this === visibility) {
            return 0
        }
        val visibilities = m0_2.a
        // Any other visibility compares as -1, so this never returns null.
        return if (visibility === h0_2.d || visibility === i0_2.d) 1 else -1
    }

    override fun getLabel() = "public/*package*/"
    override fun normalize(): ToolbarHost = j0_2.d

    companion object {
        @JvmField
        val PACKAGE = PackageVisibility("package", false)
    }
}
