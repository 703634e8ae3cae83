package com.evvania.kmsshared;

import android.app.Application;

/**
 * Base of the application class the manifest names. The subclass builds the application
 * component in attachBaseContext and wires the components in onCreate.
 */
public abstract class BaseApplication extends Application {

    protected BaseApplication() {
        super();
    }
}
