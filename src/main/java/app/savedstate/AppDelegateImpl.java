package app.savedstate;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * Runs an AppCompat delegate for its host activity (or window). {@link #actionBar} is filled by
 * {@link #initActionBar()}; {@link #menuInflater} is left for the host to build and keep.
 */
public class AppDelegateImpl extends AppDelegate {
    public final Context context;
    public ActionBar actionBar;
    public MenuInflater menuInflater;
    private final AppCompatDelegate delegate;

    public AppDelegateImpl(Context context, Window window, AppCompatCallback callback, Object host) {
        this.context = context;
        if (host instanceof Activity) {
            this.delegate = AppCompatDelegate.create((Activity) host, callback);
        } else {
            this.delegate = AppCompatDelegate.create(context, window != null ? window : ((Activity) context).getWindow(), callback);
        }
    }

    @Override
    public void onCreateDelegate() {
        this.delegate.installViewFactory();
        this.delegate.onCreate(null);
    }

    @Override
    public void ensureSubDecor() {
        // Asking for the action bar makes AppCompat build its decor first.
        this.delegate.getSupportActionBar();
    }

    public void onPostCreate() {
        this.delegate.onPostCreate(null);
    }

    public void initActionBar() {
        this.actionBar = this.delegate.getSupportActionBar();
    }

    /**
     * Starts the delegate. With {@code applyDayNight} the night mode is applied again, which may
     * recreate the host only when {@code allowRecreation} is set.
     */
    public void onStart(boolean applyDayNight, boolean allowRecreation) {
        this.delegate.onStart();
        if (applyDayNight && allowRecreation) {
            this.delegate.applyDayNight();
        }
    }

    public View findViewById(int id) {
        return this.delegate.findViewById(id);
    }

    @Override
    public void onDestroy() {
        this.delegate.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        this.delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void setContentView(int layoutResId) {
        this.delegate.setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        this.delegate.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.delegate.setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.delegate.addContentView(view, params);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.delegate.setTitle(title);
    }

    @Override
    public void invalidateOptionsMenu() {
        this.delegate.invalidateOptionsMenu();
    }
}
