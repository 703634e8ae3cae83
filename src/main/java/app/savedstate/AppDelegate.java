package app.savedstate;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

/**
 * The part of an activity that AppCompat takes over for a host that is not an AppCompatActivity:
 * content views, title, options menu, configuration changes and teardown.
 */
public abstract class AppDelegate {
    /** Installs the AppCompat view factory and creates the delegate; call before the host's super.onCreate. */
    public abstract void onCreateDelegate();

    /** Builds the AppCompat decor (action bar and content parent) now rather than on first use. */
    public abstract void ensureSubDecor();

    public abstract void onDestroy();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void setContentView(int layoutResId);

    public abstract void setContentView(View view);

    public abstract void setContentView(View view, ViewGroup.LayoutParams params);

    public abstract void addContentView(View view, ViewGroup.LayoutParams params);

    public abstract void setTitle(CharSequence title);

    public abstract void invalidateOptionsMenu();
}
