package painters;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;

/**
 * Loads a drawable resource as a painter inside a composition, for callers that pass the composer
 * themselves.
 */
public final class PainterLoader {

    private PainterLoader() {
    }

    public static Painter load(Composer composer, int id) {
        return PainterResources_androidKt.painterResource(id, composer, 0);
    }
}
