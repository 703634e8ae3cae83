package composeutils;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

/**
 * Reads string resources from composable code that holds its composer.
 */
public final class ComposeStrings {
    private ComposeStrings() {
    }

    public static String getString(Composer composer, int id) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }
}
