/*
 * Callback that receives a Bundle and a string in order to save state.
 */
package os.bundle;

import android.os.Bundle;

public interface BundleStateCallback {

    void saveState(Bundle bundle, String str);

}
