package app.scope;

import naming.FqName;

public abstract class PlatformNames {

    /**
     * Matched by the full dotted name, so the string must stay exactly as written.
     */
    public static final FqName platformDependentName = new FqName("kotlin.internal.PlatformDependent");
}
