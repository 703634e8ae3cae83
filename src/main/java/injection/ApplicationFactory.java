package injection;

import android.content.Context;

import app.core3.AppContextHolder;
import com.evvania.kmsshared.KMSApplication;

/**
 * Gives the running application from the context the components were built with.
 */
public final class ApplicationFactory {
    private ApplicationFactory() {
    }

    public static KMSApplication create(AppContextHolder holder) {
        Context context = holder.context;
        if (context instanceof KMSApplication) {
            return (KMSApplication) context;
        }
        return (KMSApplication) Injector.checkProvided(context.getApplicationContext());
    }
}
