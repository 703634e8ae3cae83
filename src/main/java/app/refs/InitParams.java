package app.refs;

import android.os.Bundle;

/** The settings a measurement service is started with. */
public final class InitParams {
    public final Bundle extras;

    public InitParams(Bundle extras) {
        this.extras = extras;
    }
}
