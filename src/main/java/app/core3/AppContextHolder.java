package app.core3;

import android.content.Context;

/**
 * The context the application's components are built with.
 */
public class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
