// Stands in for the native app categorizer of the KSN client (libapp_services.so, which no build of
// this project has): it asks the vendor cloud, which is not here, so every package gets the nil
// category code, the answer for a package with no category. It works on the service locator of the
// engine stand-in, app.handles.NativeLocator.
package com.dorrarex.components.appcategorizer;

import app.handles.NativeLocator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppCategorizer.class)
public class ShadowAppCategorizer {

    @Implementation
    protected static String getCategoryCodeForPackageName(String packageName, int nativePointer) {
        NativeLocator.get(nativePointer);
        return "00000000-0000-0000-0000-000000000000";
    }
}
