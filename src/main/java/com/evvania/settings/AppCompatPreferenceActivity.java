/*
 * Routes a framework PreferenceActivity's lifecycle, content views, title, menu inflater and view
 * lookups through an app-compat-style delegate, so the screen can host a support action bar.
 * getDelegate creates the delegate on first use, and the overrides go through it. onPostCreate,
 * findViewById and onTitleChanged read the delegate field directly, so they assume getDelegate has
 * already run, which onCreate ensures. The action bar's show/hide animation is turned on after
 * resume and off on stop.
 */
package com.evvania.settings;

import androidx.appcompat.app.ActionBar;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.savedstate.AppDelegate;
import app.savedstate.AppDelegateImpl;
import androidx.appcompat.view.SupportMenuInflater;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    /**
     * Null until getDelegate first runs; after that it holds the same instance for the activity's
     * life.
     */
    public AppDelegateImpl delegate;

    public AppCompatPreferenceActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The delegate is created and its sub-decor built before super.onCreate. Any
        // setContentView made during framework creation is routed to the delegate by the overrides
        // below, and it finds the layout already in place.
        this.getDelegate().onCreateDelegate();
        getDelegate().ensureSubDecor();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ((AppDelegateImpl) this.getDelegate()).onPostCreate();
        // Looks up the platform's list container id by name at runtime. A result of 0 means no
        // such id exists on this platform, and then the padding reset is skipped.
        int prefsId = Resources.getSystem().getIdentifier("prefs", "id", "android");
        if (prefsId != 0) {
            ViewGroup prefs = (ViewGroup) this.delegate.findViewById(prefsId);
            prefs.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Subclasses supply the id of the TextView that onTitleChanged writes to on Android O and
     * later.
     */
    public abstract int getTitleViewId();

    @Override
    public final void onPostResume() {
        super.onPostResume();
        AppDelegateImpl delegateImpl = (AppDelegateImpl) this.getDelegate();
        // The actionBar field is read only after initActionBar. It can still be null, so the
        // animation toggle is guarded.
        delegateImpl.initActionBar();
        ActionBar actionBar = delegateImpl.actionBar;
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppDelegateImpl) this.getDelegate()).onStart(true, false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppDelegateImpl delegateImpl = (AppDelegateImpl) this.getDelegate();
        // Mirrors onPostResume: it turns the animation off so the bar is not animated while the
        // activity is stopped.
        delegateImpl.initActionBar();
        ActionBar actionBar = delegateImpl.actionBar;
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.getDelegate().onDestroy();
    }

    /**
     * Lookups search the delegate's layout instead of the framework window. This reads the field
     * directly, so it needs getDelegate to have run first.
     */
    @Override
    public final View findViewById(int id) {
        return this.delegate.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Makes sure the delegate has been created.
        this.getDelegate();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getDelegate().onConfigurationChanged(newConfig);
    }

    /**
     * Masks the screen-size bits. Because XLARGE is the highest size constant, this is true for
     * extra-large screens only, not for large ones.
     */
    public final boolean isLargeScreen() {
        return (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        AppDelegateImpl delegateImpl = (AppDelegateImpl) this.getDelegate();
        // The inflater is built once and cached on the delegate. It uses the action bar's themed
        // context when a bar exists, and the delegate's own context otherwise.
        if (delegateImpl.menuInflater == null) {
            delegateImpl.initActionBar();
            ActionBar actionBar = delegateImpl.actionBar;
            delegateImpl.menuInflater = new SupportMenuInflater(
                    actionBar != null ? actionBar.getThemedContext() : delegateImpl.context);
        }
        return delegateImpl.menuInflater;
    }

    @Override
    public final void setContentView(int layoutResId) {
        this.getDelegate().setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        this.getDelegate().setContentView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public final void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // From Android O, the title goes straight into the subclass's title TextView and is
        // skipped if the layout lacks that view. Older versions pass it to the delegate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int titleViewId = getTitleViewId();
            TextView titleTextView = (TextView) this.delegate.findViewById(titleViewId);
            if (titleTextView != null) {
                titleTextView.setText(title);
            }
        } else {
            this.getDelegate().setTitle(title);
        }

    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        this.getDelegate().setTitle(title);
    }

    @Override
    public final void invalidateOptionsMenu() {
        this.getDelegate().invalidateOptionsMenu();
    }

    /**
     * Lazily creates the delegate, passing this activity as both first and last argument with
     * nulls between. Later calls return the same instance.
     */
    public final AppDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = new AppDelegateImpl(this, null, null, this);
        }

        return this.delegate;
    }
}
