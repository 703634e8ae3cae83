package app.restrictions;

import android.content.Context;

/** Where the managed configuration (app restrictions) set for this app by an EMM is read from. */
public final class AppRestrictionsSource {
    public final Context context;

    public AppRestrictionsSource(Context context) {
        this.context = context.getApplicationContext();
    }
}
