/*
 * Hosts one settings detail screen inside a retained fragment. It creates the detail from the
 * "view" parcelable argument and passes lifecycle, menu, visibility and activity-result calls to
 * it, checking first that it exists. On each resume, it also tells every detail fragment held by
 * the groups list to refresh.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;
import com.evvania.R;

import java.util.Collection;

public final class SettingsGroupFragment extends Fragment implements Validatable, ScreenCallbacks {
    public SettingsDetailFragment content;

    public SettingsGroupFragment() {
        // The instance is retained, so content survives configuration changes and is not rebuilt
        // from the arguments each time.
        setRetainInstance(true);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.content != null) {
            // The raw hidden flag is passed as is, so true means the fragment is now hidden.
            this.content.onDetailVisible(hidden);
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (this.content != null) {
            this.content.onCreateContextMenu(menu, v, menuInfo);
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        boolean optionHandled = false;
        if (this.content != null) {
            optionHandled = this.content.onOptionsItemSelected(item);
        }
        // Falls back to the default handling only when the detail did not consume the item.
        return !optionHandled ? super.onContextItemSelected(item) : optionHandled;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to build, so content stays null and the null checks
        // below skip it.
        if (container == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        this.content = ((SettingTabProvider) getArguments().getParcelable("view")).createSettingView(inflater, this);
        return this.content.buildView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.content != null) {
            this.content.onResume();
        }
        for (SettingsGroupFragment f : (Collection<SettingsGroupFragment>) ((SettingsGroupsFragment) getFragmentManager()
                .findFragmentById(R.id.titles)).detailFragments.values()) {
            f.content.onDetailShown();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touch events are never consumed here.
        return false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.content != null) {
            this.content.onStop();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.content != null) {
            this.content.onDestroy();
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (this.content != null) {
            this.content.onVisibilityChanged(visible);
        }
    }

    @Override
    public final boolean isReady() {
        // Not ready until onCreateView has built content.
        return this.content != null ? this.content.isReady() : false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.content != null) {
            this.content.onPause();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.content != null) {
            this.content.onActivityResult(requestCode, resultCode, data);
        }
    }
}
