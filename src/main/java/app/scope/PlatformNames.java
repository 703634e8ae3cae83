/*
 * Holds one shared FqName constant naming kotlin.internal.PlatformDependent.
 */
package app.scope;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public abstract class PlatformNames {

    public static final FqName platformDependentName = new FqName("kotlin.internal.PlatformDependent");
}
