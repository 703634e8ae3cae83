package com.norsavia.secureinput.widget;

import android.app.Application;

/**
 * Holds the running application for helpers created before they are handed a context.
 */
public final class ApplicationHolder {
    public final Application application;

    public ApplicationHolder(Application application) {
        this.application = application;
    }
}
