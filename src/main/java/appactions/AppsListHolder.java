package appactions;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

/**
 * Ties the download and remove buttons of an apps list row to the screen that shows the list;
 * a click acts on the screen the holder gives.
 */
public final class AppsListHolder {
    public final MutableLiveData<Fragment> fragmentHolder;

    public AppsListHolder(Fragment fragment) {
        this.fragmentHolder = new MutableLiveData<>(fragment);
    }
}
