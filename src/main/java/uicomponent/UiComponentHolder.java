package uicomponent;

import com.evvania.kmsshared.KMSApplication;

/**
 * Static access to the UI sub-component of the running application. Reading it before the
 * application has built its components fails.
 */
public final class UiComponentHolder {
    private UiComponentHolder() {
    }

    public static Object getUiComponent() {
        return KMSApplication.getInstance().uiComponent.get();
    }
}
