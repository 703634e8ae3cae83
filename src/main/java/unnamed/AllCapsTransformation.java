/*
 * Upper-cases text in the locale read from the context's configuration, but only after the caller
 * enables length changes; until then it logs a warning and returns the text untouched.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public final class AllCapsTransformation
        implements TransformationMethod {
    private  boolean allCapsEnabled;
    private  Locale locale;

    public AllCapsTransformation(Context context) {
        // The locale is read once here, so later configuration changes are not picked up.
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public final CharSequence transform(CharSequence s) {
        if (allCapsEnabled) {
            return s != null ? s.toString().toUpperCase(locale) : null;
        } else {
            Log.w("AllCapsTransformationMethod", "Caller did not enable length changes; not transforming text");
            return s;
        }
    }

    @Override
    public final void setLengthChangesEnabled(boolean enabled) {
        this.allCapsEnabled = enabled;
    }
}
