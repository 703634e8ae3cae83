package app.core3;

import android.content.Context;

/**
 * Module of the application component: provides the application and its context.
 */
public final class AppModule extends AppContextHolder {
    /** The application the component is built for; its callers cast it to the application class. */
    public final Context application;

    public AppModule(Context context) {
        super(context);
        Context applicationContext = context instanceof android.app.Application ? context : context.getApplicationContext();
        this.application = applicationContext != null ? applicationContext : context;
    }

    /** The application the context belongs to. */
    public final Context application() {
        Context applicationContext = this.context.getApplicationContext();
        return applicationContext != null ? applicationContext : this.context;
    }

    /** The application the context belongs to, as a property for Kotlin callers. */
    public final Context getApplication() {
        return application();
    }
}
