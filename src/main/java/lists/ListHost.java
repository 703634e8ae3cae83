package lists;

import com.evvania.certificate.Refreshable;

/**
 * A screen showing a list; its controller reloads the list.
 */
public interface ListHost {
    Refreshable getController();
}
