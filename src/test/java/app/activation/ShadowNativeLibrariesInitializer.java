// Stands in for loading the native libraries that read the activation code from the installation
// package (libkl_uuid and the libraries loaded with it), which no build of this project has: the one
// call they serve, the APK's comment, is read by ShadowActicationUtils, so there is nothing to load.
package app.activation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeLibrariesInitializer.class)
public class ShadowNativeLibrariesInitializer {

    @Implementation
    public void initialize() {
    }
}
