package app.lazy;

import android.content.Context;

import com.dorrarex.view.BoldTagFormatter;

/**
 * Gives the shared BoldTagFormatter, made on first use for the application context.
 */
public final class LazyProviders {
    private LazyProviders() {
    }

    public static BoldTagFormatter create(Object factory, Context context) {
        BoldTagFormatter formatter = BoldTagFormatter.instance;
        if (formatter == null) {
            synchronized (BoldTagFormatter.class) {
                formatter = BoldTagFormatter.instance;
                if (formatter == null) {
                    formatter = new BoldTagFormatter(context.getApplicationContext());
                    BoldTagFormatter.instance = formatter;
                }
            }
        }
        return formatter;
    }
}
