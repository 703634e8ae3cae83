package appservices;

import android.content.Context;

import app.core3.ApplicationComponent;

/**
 * Hands a system service of the application context to a feature component: id 9 is the window
 * manager (the overlays of a remote session), id 10 the media projection manager (the screen
 * capture of a remote session).
 */
public final class AppServiceProvider implements dagger.internal.Provider<Object> {
    public final ApplicationComponent component;
    public final int id;

    public AppServiceProvider(ApplicationComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 9:
                return component.context.getSystemService(Context.WINDOW_SERVICE);
            case 10:
                return component.context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            default:
                throw new AssertionError(id);
        }
    }
}
