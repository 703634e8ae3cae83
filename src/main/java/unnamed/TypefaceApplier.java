package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.components.views.Switch;

/**
 * <p>Applies the typeface to a text view, and to the switch text of a switch</p>
 */
public final class TypefaceApplier implements ViewConsumer<View> {
    private Typeface typeface;

    public TypefaceApplier(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Views that are not TextViews are ignored. A Switch that is a TextView gets the typeface on
     * both its text and its switch text.
     */
    @Override
    public final void accept(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(this.typeface);
            if (view instanceof Switch) {
                ((Switch) view).setSwitchTypeface(this.typeface);
            }
        }
    }
}
